package com.game.MadDemolition;

public interface FileNameMapper {
    String toFileName(String key);
}
