/*
 * Singleton whose notifyState only logs the given state number.
 */
package com.vivo.unionsdk;

public class StateNotifier {
    private static final StateNotifier INSTANCE = new StateNotifier();

    public static StateNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyState(int state) {
        Logger.i("StateNotifier", "state " + state);
    }
}
