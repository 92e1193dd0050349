/*
 * Receives a module id, a function name and a result message from a module.
 */
package com.elvano.bcore.base;

/**
 * 模块回调，模块把结果交给 AthenaHandler
 */
public interface OnModuleListener {
    void onModule(String moduleId, String funcName, String message);
}
