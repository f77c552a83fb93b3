/*
 * One style or layout option, as an id paired with its display text.
 */
package com.PrileLor.customer.modle;

/**
 * 风格 / 户型选项
 */
public class Style {
    public String id;
    public String text;
}
