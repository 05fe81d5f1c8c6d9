/*
 * Empty public class with no fields, methods or state.
 */
package jp.co.fenrovex.ic.photolayout;

public class DataBindingTriggerClass {}
