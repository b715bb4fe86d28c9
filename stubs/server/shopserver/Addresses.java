package shopserver;

import static shopserver.Shop.obj;

import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Addresses (province, city, district hold region ids) and the regions of regions.json (ssxlist). */
class Addresses {
	/** region_id, region_name, parent_id ("1" is the country) */
	static final List<Map<String, String>> REGIONS = load();

	static void register(ShopServer s) {
		s.on("user.php", "address_list", r -> {
			List<Object> list = new ArrayList<>();
			for (Model.Address a : r.user().addresses) {
				list.add(obj("province", a.province, "city", a.city, "district", a.district, "pro", name(a.province),
						"cit", name(a.city), "dis", name(a.district), "address", a.address, "address_id", a.id,
						"consignee", a.consignee, "tel", a.tel, "defaulta", a.isDefault ? "1" : "0"));
			}
			return list;
		});
		s.on("user.php", "editaddress", r -> {
			Model.Address a = find(r.user(), r.get("id"));
			return obj("province_na", name(a.province), "city_na", name(a.city), "district_na", name(a.district),
					"address", a.address, "consignee", a.consignee, "tel", a.tel);
		});
		s.on("user.php", "act_edit_address", r -> {
			User u = r.user();
			String id = r.get("address_id");
			Model.Address a;
			if (id == null || id.isEmpty() || id.equals("null")) {
				a = new Model.Address();
				a.id = r.shop.nextId();
				a.isDefault = u.addresses.isEmpty();
				u.addresses.add(a);
			} else {
				a = find(u, id);
			}
			a.province = r.get("province");
			a.city = r.get("city");
			a.district = r.get("district");
			a.address = r.get("address");
			a.consignee = r.get("consignee");
			a.tel = r.get("tel");
			return "您的收货地址信息已成功更新！";
		});
		s.on("user.php", "shemoaddress", r -> {
			User u = r.user();
			Model.Address chosen = find(u, r.get("id"));
			for (Model.Address a : u.addresses) {
				a.isDefault = a == chosen;
			}
			return "已设置此地址为默认地址";
		});
		s.on("user.php", "drop_consignee", r -> {
			User u = r.user();
			u.addresses.remove(find(u, r.get("id")));
			return "已删除该地址";
		});
		s.on("user.php", "ssxlist", r -> {
			String parent = r.get("id") == null ? "1" : r.get("id");
			List<Object> list = new ArrayList<>();
			for (Map<String, String> region : REGIONS) {
				if (region.get("parent_id").equals(parent)) {
					list.add(obj("region_id", region.get("region_id"), "region_name", region.get("region_name")));
				}
			}
			return list;
		});
	}

	/** The name of a region id, "" for none. */
	static String name(String regionId) {
		for (Map<String, String> region : REGIONS) {
			if (region.get("region_id").equals(regionId)) {
				return region.get("region_name");
			}
		}
		return "";
	}

	static Model.Address find(User u, String id) throws ShopServer.Refused {
		for (Model.Address a : u.addresses) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		throw new ShopServer.Refused("该地址不存在");
	}

	private static List<Map<String, String>> load() {
		try (Reader in = new FileReader("stubs/server/regions.json", StandardCharsets.UTF_8)) {
			return ShopServer.GSON.fromJson(in, new TypeToken<List<Map<String, String>>>() {
			}.getType());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
