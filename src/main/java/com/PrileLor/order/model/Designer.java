package com.PrileLor.order.model;

import com.PrileLor.customer.modle.Person;

/**
 * A designer to choose for an order. /scrm/user/choose/list (type "3") answers with the staff rows
 * that the customer screens read as {@link Person}, so a designer is such a person.
 */
public class Designer extends Person {
}
