/*
 * Marks the listeners that receive FormValidator results; it adds nothing to Saripaar's
 * ValidationListener.
 */
package com.sollalix.wuaizhuishu.ui.validation;

import com.mobsandgeeks.saripaar.Validator;

public interface FormCallback extends Validator.ValidationListener {
}
