package shopserver;

import java.math.BigDecimal;

/** A goods of the seed data (seed.json). */
public class Goods {
	public String goods_id, goods_name, short_name, cat_id, country_id, shop_price, market_price, promote_price;
	public String dianpu, dianpuflag, goods_price_fencheng, goods_thumb, goods_desc;
	public int sales_count;

	/** The price a buyer pays: the shop price, which every goods answer shows. */
	public BigDecimal price() {
		return new BigDecimal(shop_price);
	}
}
