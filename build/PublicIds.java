/*
 * Builds two aapt resource files so that resources keep the ids an existing R.java assigns. First
 * it scans every subdirectory of the res directory and fills a map from "type:name" keys to the
 * name as spelled in res. Then it reads R.java line by line and writes a public entry for each
 * field whose key is in that map. A field with no matching resource gets no public entry. Id
 * fields are the exception: every one is declared in ids.xml and made public whether or not res
 * defines it.
 */
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes public.xml and ids.xml for aapt from R.java, so that every resource that res/ defines
 * keeps the id that R.java gives it. Usage: java PublicIds.java R.java res/ out/values
 */
public class PublicIds {
	/**
	 * A matching class line sets the current resource type for the field lines after it, e.g. a
	 * drawable class line makes the following fields drawables.
	 */
	static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
	static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (0x[0-9a-fA-F]+);");
	static final Pattern VALUE = Pattern.compile("<(string-array|string|color|dimen|style|attr|item|array|integer-array|bool|integer|drawable|plurals)\\b([^>]*)>");
	static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
	static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");

	public static void main(String[] args) throws Exception {
		Map<String, String> defined = new LinkedHashMap<String, String>();
		for (File dir : new File(args[1]).listFiles()) {
			// Directory qualifiers are dropped, so drawable-hdpi and drawable both give drawable;
			// a file name in both directories maps to one key, and the later put wins.
			String type = dir.getName().split("-")[0];
			for (File f : dir.listFiles()) {
				if (!type.equals("values")) {
					// Everything from the first dot on is removed, so ic_btn.9.png and ic_btn.png
					// both yield ic_btn.
					String name = f.getName().replaceAll("\\..*$", "").replace(".9", "");
					// The key uses underscores to match R.java field names, while the stored value
					// keeps the res spelling for public.xml.
					defined.put(type + ":" + name.replace('.', '_'), name);
					continue;
				}
				Matcher m = VALUE.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				while (m.find()) {
					Matcher n = NAME.matcher(m.group(2));
					// Tags without a name, and names starting with android:, define nothing for
					// this package and are skipped.
					if (!n.find() || n.group(1).startsWith("android:")) continue;
					String t = m.group(1);
					// An item takes its type from its type attribute and is ignored without one;
					// string-array and integer-array both fall under R's array class.
					if (t.equals("item")) {
						Matcher tt = TYPE.matcher(m.group(2));
						if (!tt.find()) continue;
						t = tt.group(1);
					} else if (t.endsWith("-array")) {
						t = "array";
					}
					defined.put(t + ":" + n.group(1).replace('.', '_'), n.group(1));
				}
			}
		}
		File out = new File(args[2]);
		out.mkdirs();
		PrintWriter pub = new PrintWriter(new File(out, "public.xml"), "UTF-8");
		PrintWriter ids = new PrintWriter(new File(out, "ids.xml"), "UTF-8");
		pub.println("<resources>");
		ids.println("<resources>");
		String type = null;
		for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) type = c.group(1);
			Matcher f = FIELD.matcher(line);
			// styleable fields hold attribute index values rather than resource ids, so they are
			// left out.
			if (!f.find() || type.equals("styleable")) continue;
			String name = defined.get(type + ":" + f.group(1));
			// Each id is declared in ids.xml and made public under the R.java field name, whether
			// or not the map holds it.
			if (type.equals("id")) {
				ids.println("\t<item type=\"id\" name=\"" + f.group(1) + "\"/>");
				name = f.group(1);
			}
			// The id written is the hex literal copied from R.java, so the resource keeps that
			// value.
			if (name != null) pub.println("\t<public type=\"" + type + "\" name=\"" + name + "\" id=\"" + f.group(2) + "\"/>");
		}
		pub.println("</resources>");
		ids.println("</resources>");
		pub.close();
		ids.close();
	}
}
