/*
 * Builds a JavaScript call statement of the form method(arg,...); from a method name and
 * arguments, once at construction. It keeps that string with a value callback and a call type for
 * the code that evaluates it. Strings are JSON-quoted, maps become object literals, and other
 * values use their string form.
 */
package com.dorsaren.sdk.webview.model.call;

import android.webkit.ValueCallback;

import java.util.Map;

import org.json.JSONObject;

public class JSCall {

    private final ValueCallback<String> valueCallback;
    private final String jsCallString;
    public final CallType type;

    public JSCall(String method, Object[] args, ValueCallback<String> valueCallback, CallType type) {
        this.valueCallback = valueCallback;
        this.type = type;
        this.jsCallString = buildCallString(method, args);
    }

    private String buildCallString(String method, Object[] args) {
        StringBuilder sb = new StringBuilder();

        // For example, method "f" with args {"a", 1} yields f("a",1); and null or empty args yield
        // f();.
        sb.append(method).append('(');

        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                final Object arg = args[i];

                if (arg instanceof String) {
                    sb.append(JSONObject.quote((String) arg));
                } else if (arg instanceof Map) {
                    final Map argMap = (Map) arg;

                    sb.append('{');

                    final Object[] keys = argMap.keySet().toArray();

                    for (int k = 0; k < argMap.size(); k++) {
                        Object key = keys[k];

                        // Each map value is cast to String, so a value of any other type throws
                        // ClassCastException.
                        sb.append(JSONObject.quote(String.valueOf(key))).append(':').append(JSONObject.quote((String) argMap.get(key)));

                        if (k != argMap.size() - 1) sb.append(',');
                    }

                    sb.append('}');
                } else {
                    // Numbers and booleans appear unquoted via toString, and a null argument
                    // appends the literal null.
                    sb.append(arg);
                }

                if (i + 1< args.length) sb.append(',');
            }
        }

        sb.append(");");

        return sb.toString();
    }

    public String getJSCallString() {
        return jsCallString;
    }

    public ValueCallback<String> getValueCallback() {
        return valueCallback;
    }
}
