/*
 * A plain data holder for one game entry: its name, brand name, picture, brand picture, game URL
 * and info text, each a String with a getter and a setter that store and return it unchanged. The
 * fields are package-private, so classes in this package can also read or write them directly.
 */
package com.alneren.youyou.models.game;

public class Game {
    String game_name;
    String brand_name;
    String pic;
    String url_game;
    String game_info;
    String pic_brand;

    public String getPic_brand() {
        return pic_brand;
    }

    public void setPic_brand(String pic_brand) {
        this.pic_brand = pic_brand;
    }

    public String getGame_info() {
        return game_info;
    }

    public void setGame_info(String game_info) {
        this.game_info = game_info;
    }

    public String getUrl_game() {
        return url_game;
    }

    public void setUrl_game(String url_game) {
        this.url_game = url_game;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
