// Stand-in for DSBridge 2.x's DWebView (not served by any registry): a small working JavaScript bridge.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The page calls window._dsbridge.call(method, argumentJson). The bridge runs the Java object's
 * {@code @JavascriptInterface} method of that name with the argument as a JSONObject (none for a
 * method that takes none, a CompletionHandler second for a method that takes one) and answers
 * with the method's result as text. A CompletionHandler answers later by calling the page function
 * that the argument names under "_answer", with the value as a string.
 */
public class DWebView extends WebView {

    public static final String BRIDGE_NAME = "_dsbridge";
    public static final String ANSWER_KEY = "_answer";
    private static final String TAG = "DWebView";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJavascriptInterface(Object api) {
        addJavascriptInterface(new Bridge(api), BRIDGE_NAME);
    }

    /**
     * Calls the page's function with the arguments as JSON; its return value goes to handler.
     */
    public void callHandler(String method, Object[] args, final OnReturnValue handler) {
        JSONArray arguments = new JSONArray();
        for (Object arg : args) {
            arguments.put(arg);
        }
        String list = arguments.toString();
        evaluateJavascript(method + "(" + list.substring(1, list.length() - 1) + ")",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (handler != null) {
                            handler.onValue(value);
                        }
                    }
                });
    }

    /**
     * The one object that the page reaches.
     */
    public class Bridge {
        private final Object api;

        Bridge(Object api) {
            this.api = api;
        }

        @JavascriptInterface
        public String call(String method, String argument) {
            for (Method m : api.getClass().getMethods()) {
                if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                try {
                    JSONObject arg = new JSONObject(argument == null || argument.isEmpty() ? "{}" : argument);
                    Object[] values = new Object[m.getParameterTypes().length];
                    if (values.length > 0) {
                        values[0] = arg;
                    }
                    if (values.length > 1) {
                        values[1] = answerTo(arg.optString(ANSWER_KEY));
                    }
                    Object result = m.invoke(api, values);
                    return result == null ? "" : result.toString();
                } catch (Exception e) {
                    Log.e(TAG, "call " + method + " failed", e);
                    return "";
                }
            }
            Log.e(TAG, "no method " + method);
            return "";
        }
    }

    private CompletionHandler answerTo(final String pageFunction) {
        return new CompletionHandler() {
            @Override
            public void complete(final String retValue) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(pageFunction + "(" + JSONObject.quote(retValue) + ")", null);
                    }
                });
            }
        };
    }
}
