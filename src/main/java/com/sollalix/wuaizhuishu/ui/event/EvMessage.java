/*
 * Base of action results; subscribers need only isSuccessful to tell success from failure.
 */
package com.sollalix.wuaizhuishu.ui.event;

/**
 * A finished action as seen by its listeners; ActionResult is the one posted, so a handler for
 * EvMessage receives the same events.
 */
public abstract class EvMessage {

    public abstract boolean isSuccessful();
}
