/*
 * Holds a program entry point whose body is empty, so running it returns at once.
 */
package com.alibaba.fastjson.main;

public class Main {

    public static void main(String[] args) {
    }

}
