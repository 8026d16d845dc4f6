/*
 * Lists the stock categories, each with a one-letter code and a lowercase name. SAMPLE uses 'M',
 * so 'S' means only SALABLE and all five letters are distinct.
 */
package com.lantalio.airtel.sfa.model;

public enum StockType {
	SALABLE('S', "salable"),
	UNSALABLE('U', "unsalable"),
	OFFER('O', "offer"),
	SAMPLE('M', "sample"),
	DAMAGEDSAMPLE('D', "damagedsample");
	
	private StockType(Character stockType, String stockTypString) {
		StockType = stockType;
		this.stockTypString = stockTypString;
	}
	public String getStockTypString() {
		return stockTypString;
	}

	public void setStockTypString(String stockTypString) {
		this.stockTypString = stockTypString;
	}
	public Character getStockType() {
		return StockType;
	}
	/**
	 * Enum constants are single shared instances, so this setter and the public fields change the
	 * code for every user of the constant in the running JVM.
	 */
	public void setStockType(Character stockType) {
		StockType = stockType;
	}
	public Character StockType;
	public String stockTypString;
}
