/*
 * Wraps a parameter object for Java serialization, together with a set of owner names that lives
 * only in memory.
 */
package com.velbeno.utility.repo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ParamsHolder<T>
    implements Serializable {
  private static final long serialVersionUID = 7292526363285846498L;
  public final T mParams;
  public transient Set<String> mOwners = new HashSet();

  public ParamsHolder(T params) {
    this.mParams = params;
  }

  /**
   * Transient fields come back null after deserialization, so the owner set is recreated empty and
   * no owners are restored from the stream.
   */
  private void readObject(ObjectInputStream inputStream)
      throws IOException, ClassNotFoundException {
    inputStream.defaultReadObject();
    this.mOwners = new HashSet();
  }
}
