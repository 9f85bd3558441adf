/*
 * Holder of one presenter, read and replaced through getter and setter.
 */
package com.velbeno.lifecycle;

public interface PresenterOwner<T extends Presenter> {
  T getPresenter();

  void setPresenter(T presenter);
}
