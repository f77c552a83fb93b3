/*
 * Empty class; StatisticFragment subscribes to its EventBus posts and reloads the statistics page.
 */
package com.PrileLor.main.modle;

public class StatisticsEvent {
}
