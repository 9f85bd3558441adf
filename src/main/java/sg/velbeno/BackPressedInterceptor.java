/*
 * Returns true to consume a back press, which ends BaseActivity's handling.
 */
package sg.velbeno;

public interface BackPressedInterceptor
{
    boolean handleBackPress();
}
