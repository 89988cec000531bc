/*
 * Plain data holder for one goods item: id, picture, name, current and original price, a
 * countdown, a minimum count and an over flag, each with a getter and setter.
 */
package com.alneren.youyou.models.home;

public class PinTuan {
	int goods_id;
	String pic;
	double price;
	String name;
	double original_price;

	public double getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(double original_price) {
		this.original_price = original_price;
	}

	int countdown;

	public int getCountdown() {
		return countdown;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	/**
	 * The getter keeps the field's name, is_over. If the object is read through ICGson's Gson,
	 * this field accepts 1/0 or true/false through BooleanSerializer.
	 */
	public boolean is_over() {
		return is_over;
	}

	public void setIs_over(boolean is_over) {
		this.is_over = is_over;
	}

	boolean is_over;

	public PinTuan() {
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	int min_count;

	public int getMin_count() {
		return min_count;
	}

	public void setMin_count(int min_count) {
		this.min_count = min_count;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
