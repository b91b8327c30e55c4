/*
 * Declares an empty public class with no fields or behaviour.
 */
package info.myun.ddhy.ui.main.placeholder;

public class EmptyPlaceholder {
}
