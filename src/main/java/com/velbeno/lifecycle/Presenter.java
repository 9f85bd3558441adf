/*
 * Empty interface linking presenter, owner and model type parameters.
 */
package com.velbeno.lifecycle;

public interface Presenter<TView extends PresenterOwner, TModel> {
}
