/*
 * Checks that HttpRequestTask gives back a ResponseError and sends nothing, both for a reachable
 * local URL and for a string that is not a URL. A local HTTP server counts the requests it gets,
 * so the final zero count shows that neither task reached the network.
 */
package com.vivo.unionsdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    @Test
    public void answersResponseErrorWhenTheRequestCannotBeMade() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system choose a free port, and the URL reads it back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A 200 reply with a JSON body means any request that got through would look like
            // success, not like the expected error.
            byte[] body = "{\"ok\":true}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            List<Object> answers = new ArrayList<>();
            HashMap<String, String> params = new HashMap<>();
            params.put("order", "cp1");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
            // the request method is hidden (HttpRequestTask:59): the blank method is refused before sending
            new HttpRequestTask(params, url, answers::add, json -> json).doInBackground(new Object[0]);
            new HttpRequestTask(params, "no url", answers::add, json -> json).doInBackground(new Object[0]);
            assertEquals(2, answers.size());
            // ResponseError 0 (no connection) is the one that sets its (hidden, blank) message
            Field message = ResponseError.class.getDeclaredField("message");
            message.setAccessible(true);
            for (Object answer : answers) {
                assertTrue(answer instanceof ResponseError);
                assertEquals("", message.get(answer));
            }
            // Zero requests shows that the first task failed before sending, not on the server's
            // reply.
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
