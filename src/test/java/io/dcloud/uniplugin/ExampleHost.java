package io.dcloud.uniplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.WeChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example host: does the uni-app/Weex host's part for RequestModule, which can't be had here.
 * It makes an Activity, a WXSDKInstance on it and the module, then calls the JS methods that the
 * file named by -Dcalls lists, one a line: the method name, then its JSON options. Every answer and
 * the app's log lines are printed.
 * Run: mvn -q test -Dtest=ExampleHost -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    final List<JSONObject> answers = new CopyOnWriteArrayList<>();
    Activity activity;
    RequestModule module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new RequestModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank()) {
                call(line.trim());
            }
        }
    }

    /**
     * Calls one JS method as the host does. Without options, a method's no-argument form is taken
     * where it has one.
     */
    void call(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String name = parts[0];
        JSONObject options = parts.length > 1 ? JSON.parseObject(parts[1]) : null;
        Method method = null;
        for (Method m : RequestModule.class.getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JSMethod.class)
                    && (method == null || m.getParameterCount() == (options == null ? 0 : 2))) {
                method = m;
            }
        }
        if (method == null) {
            System.out.println(name + ": no such JS method");
            return;
        }
        JSCallback callback = data -> {
            System.out.println(name + " -> " + data);
            answers.add((JSONObject) data);
        };
        Object[] args = method.getParameterCount() == 0 ? new Object[0] : new Object[]{options, callback};
        if (method.getAnnotation(JSMethod.class).uiThread()) {
            method.invoke(module, args);
        } else {
            Method target = method;
            Thread thread = new Thread(() -> {
                try {
                    target.invoke(module, args);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            });
            thread.start();
            // Meanwhile the main thread plays the WeChat app's part for weiChatLogin.
            while (thread.isAlive()) {
                WeChatApp.answer(activity.getApplication());
                thread.join(10);
            }
        }
        // A page opened for a result is shown, left by its button, and its result handed to the module.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            System.out.println("host: opened " + started.intent.getComponent().getClassName() + ", tapping its button");
            Activity page = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), started.intent).setup().get();
            ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
            module.onActivityResult(started.requestCode, shadowOf(page).getResultCode(),
                    shadowOf(page).getResultIntent());
        }
    }
}
