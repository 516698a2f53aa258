// Stand-in for xUtils 2 (com.lidroid.xutils.ViewUtils): injects the @ViewInject fields of the handler's own class
// with findViewById, and wires its @OnClick / @OnCompoundButtonCheckedChange methods as listeners by reflection.
// Like xUtils 2, only the members declared by the handler's own class are processed, not its superclasses'.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private interface Finder {
        View find(int id, int parentId);
    }

    public static void inject(final Activity activity) {
        inject(activity, new Finder() {
            public View find(int id, int parentId) {
                View parent = parentId > 0 ? activity.findViewById(parentId) : null;
                return parent != null ? parent.findViewById(id) : activity.findViewById(id);
            }
        });
    }

    public static void inject(Object handler, final View root) {
        inject(handler, new Finder() {
            public View find(int id, int parentId) {
                View parent = parentId > 0 ? root.findViewById(parentId) : null;
                return parent != null ? parent.findViewById(id) : root.findViewById(id);
            }
        });
    }

    private static void inject(final Object handler, Finder finder) {
        Class<?> type = handler.getClass();
        for (Field field : type.getDeclaredFields()) {
            ViewInject vi = field.getAnnotation(ViewInject.class);
            if (vi == null) {
                continue;
            }
            View view = finder.find(vi.value(), vi.parentId());
            if (view != null) {
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    // A field that cannot be set throws here, where xUtils 2 logs the error and
                    // goes on.
                    throw new RuntimeException(e);
                }
            }
        }
        for (final Method method : type.getDeclaredMethods()) {
            OnClick click = method.getAnnotation(OnClick.class);
            OnCompoundButtonCheckedChange checked = method.getAnnotation(OnCompoundButtonCheckedChange.class);
            if (click == null && checked == null) {
                continue;
            }
            method.setAccessible(true);
            int[] ids = click != null ? click.value() : checked.value();
            int[] parents = click != null ? click.parentId() : checked.parentId();
            for (int i = 0; i < ids.length; i++) {
                View view = finder.find(ids[i], i < parents.length ? parents[i] : 0);
                if (view == null) {
                    continue;
                }
                if (click != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            call(method, handler, v);
                        }
                    });
                } else if (view instanceof CompoundButton) {
                    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            call(method, handler, button, isChecked);
                        }
                    });
                }
            }
        }
    }

    private static void call(Method method, Object handler, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
