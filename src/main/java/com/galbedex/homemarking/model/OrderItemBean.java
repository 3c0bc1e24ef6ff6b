/*
 * Declares an empty model type with no fields or methods.
 */
package com.galbedex.homemarking.model;

public class OrderItemBean {

}
