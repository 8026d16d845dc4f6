/*
 * Empty Serializable class with no fields or methods; its instances carry no data.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;

public class Order implements Serializable{

}
