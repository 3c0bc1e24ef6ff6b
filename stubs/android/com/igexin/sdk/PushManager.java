// Stand-in for the Getui push SDK's entry point (the push service is not served by any registry
// here). It sends nothing anywhere: a host or test hands it a client id or a pass-through message
// (deliverClientId / deliverMessage), and it passes them to the registered intent service.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final String tag = "PushManager";
    private static final PushManager instance = new PushManager();

    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        Log.i(tag, "push initialized for " + context.getPackageName());
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        intentService = null;
    }

    /**
     * The receipt has nowhere to go, so nothing is sent and false is returned.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.i(tag, "feedback " + actionid + " for task " + taskid + " / message " + messageid + " not sent");
        return false;
    }

    /**
     * Hands a client id to the registered intent service, as the push service does once it is
     * online.
     */
    public void deliverClientId(Context context, String clientid) {
        GTIntentService service = service();
        service.onReceiveOnlineState(context, true);
        service.onReceiveClientId(context, clientid);
    }

    /**
     * Hands a pass-through message to the registered intent service.
     */
    public void deliverMessage(Context context, GTTransmitMessage message) {
        service().onReceiveMessageData(context, message);
    }

    /**
     * The registered service, made once; it is not attached as an Android service, so its
     * callbacks use the context they are given.
     */
    private GTIntentService service() {
        if (intentServiceClass == null) {
            throw new IllegalStateException("registerPushIntentService was not called");
        }
        if (intentService == null) {
            try {
                intentService = intentServiceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + intentServiceClass.getName(), e);
            }
        }
        return intentService;
    }
}
