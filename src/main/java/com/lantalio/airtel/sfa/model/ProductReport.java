/*
 * Serializable per-product report row: a product code, quantity, stock, stock days, a suggested
 * order, service and time text, and a list of Category entries. Most figures are held as strings,
 * while oneDayBalance is a Double, and nothing here parses or checks them. Reports holds a list of
 * these rows.
 */
package com.lantalio.airtel.sfa.model;

import java.io.Serializable;
import java.util.List;

public class ProductReport implements Serializable {
	private List<Category> categories;
	private String lastService;
	/**
	 * The only numeric figure in the row; null means no value was set, which is distinct from 0.0.
	 */
	private Double oneDayBalance;
	private String prodCode;
	/**
	 * Quantity and stock figures are text, so callers must parse them before comparing or summing;
	 * for example, "10" sorts before "9" as a string.
	 */
	private String quantity;
	private String service;
	private String stock;
	private String stockDays;
	private String suggestedOrder;
	private String time;

	public List<Category> getCategories() {
		return categories;
	}

	public String getLastService() {
		return lastService;
	}

	public Double getOneDayBalance() {
		return oneDayBalance;
	}

	public String getProdCode() {
		return prodCode;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getService() {
		return service;
	}

	public String getStock() {
		return stock;
	}

	public String getStockDays() {
		return stockDays;
	}

	public String getSuggestedOrder() {
		return suggestedOrder;
	}

	public String getTime() {
		return time;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public void setLastService(String lastService) {
		this.lastService = lastService;
	}

	public void setOneDayBalance(Double oneDayBalance) {
		this.oneDayBalance = oneDayBalance;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setStockDays(String stockDays) {
		this.stockDays = stockDays;
	}

	public void setSuggestedOrder(String suggestedOrder) {
		this.suggestedOrder = suggestedOrder;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
