package com.PrileLor.promote.model;

/**
 * Posted on the EventBus after a successful point application.
 */
public class ApplyEvent {
}
