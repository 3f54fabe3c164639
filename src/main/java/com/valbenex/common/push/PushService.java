/*
 * Keeps a registry of listeners keyed by action code and routes JSON push payloads to them. on
 * adds a listener under a new id, and off removes it by that id. dispatchPushDataEvent parses the
 * payload with Gson and calls each listener whose type equals the payload's action. The extra data
 * is converted to the listener's generic type argument when reflection can read it; otherwise it
 * is passed as a JSON string. Creating the singleton also creates the PushController, which
 * registers its handlers here.
 */
package com.valbenex.common.push;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class PushService {

    /**
     * Next id handed out by on; ids start at 1 and are read and incremented only inside the
     * synchronized on.
     */
    static volatile int curId = 1;

    class Receiver {
        public int id, type;

        public PushDataListener listener;
    }

    ArrayList<Receiver> listeners = new ArrayList();

    private static PushService instance = null;

    /**
     * Double-checked creation; the constructor calls back into on through PushController.init
     * before the instance is assigned.
     */
    public static PushService getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (PushService.class) {
            if (instance == null) {
                instance = new PushService();
            }
            return instance;
        }

    }

    private PushService() {
        PushController.getInstance(this).init();
    }

    public synchronized void dispatchPushDataEvent(String data) {
        Gson gson = new Gson();
        for (Receiver receiver : listeners) {


            PushData pushData = gson.fromJson(data, PushData.class);
            // A payload without an action field leaves it at 0, so it reaches ACTION_VIEW_MAIN
            // listeners.
            if (pushData.action != receiver.type) continue;
            // Only the first implemented interface is examined; for an anonymous
            // PushDataListener<Object> it is PushDataListener<Object>, so types[0] is Object.
            Type[] interfaces = receiver.listener.getClass().getGenericInterfaces();
            if (interfaces == null || interfaces.length <= 0)
                continue;
            Type interfaceType = interfaces[0];
            // convert the extra data to the listener's declared type argument
            if (interfaceType instanceof ParameterizedType) {

                Type[] types = ((ParameterizedType) interfaceType).getActualTypeArguments();

                if (types == null || types.length <= 0)
                    continue;

                // extradata was parsed without a concrete type, so it is written back to JSON and
                // parsed again as the target type; with Object as the target, Gson yields maps,
                // lists, strings and doubles.
                Object realData = gson.fromJson(gson.toJson(pushData.extradata), types[0]);
                receiver.listener.onData(pushData.title, pushData.body, realData);

            } else {
                receiver.listener.onData(pushData.title, pushData.body, gson.toJson(pushData.extradata));
            }


        }
    }

    public void test() {
        dispatchPushDataEvent("{\"id\":4,\"data\":{\"id\":\"2\",\"name\":\"Jack\",\"msg\":\"I am wendy\"}}");
    }

    /**
     * Returns the id to pass to off; the same listener object can be registered several times
     * under different ids.
     */
    public synchronized int on(int action, PushDataListener listener) {
        Receiver receiver = new Receiver();
        receiver.id = curId;
        receiver.type = action;
        receiver.listener = listener;
        listeners.add(receiver);
        return curId++;
    }

    /**
     * Stops at the first match, so the for-each iterator is not used again after the removal; an
     * unknown id changes nothing.
     */
    public synchronized void off(int id) {
        for (Receiver receiver : listeners) {
            if (receiver.id == id) {
                listeners.remove(receiver);
                break;
            }
        }
    }


    /**
     * Shape of the JSON payload; Gson fills these fields from the keys action, title, body and
     * extradata.
     */
    class PushData<T> {
        int action;
        String title;
        String body;
        T extradata;
    }
}
