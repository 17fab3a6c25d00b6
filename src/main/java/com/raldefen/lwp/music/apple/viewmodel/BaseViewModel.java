/*
 * Lets view models wire themselves up by reflection: invokeAnnotatedMethods calls, with no
 * arguments, each public method carrying MarkerMethod, inherited ones included, and subclasses
 * call it from their constructors.
 */
package com.raldefen.lwp.music.apple.viewmodel;

import androidx.lifecycle.ViewModel;

import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.annotation.MarkerMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class BaseViewModel extends ViewModel {
    // Runs every public method marked with MarkerMethod so it can wire up its sources.
    void invokeAnnotatedMethods() {
        // getMethods returns methods in no set order, so marked methods must not rely on one
        // another having run first; a failing method is logged and the loop goes on.
        for (Method method : this.getClass().getMethods()) {
            MarkerMethod annotation = method.getAnnotation(MarkerMethod.class);
            if (annotation != null) {
                try {
                    method.invoke(this);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                    AppUtils.logException(e);
                }
            }
        }
    }
}
