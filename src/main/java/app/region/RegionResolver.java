package app.region;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gives a located province (county or city) under the Chinese name the location API uses: the
 * geocoder may answer in English ("Taipei City"), which is mapped to 臺北市; a name already in
 * Chinese comes back as it is.
 */
public final class RegionResolver {

    private static RegionResolver instance;

    private final Map<String, String> englishNames = new HashMap<>();

    private RegionResolver() {
        put("taipei city", "臺北市");
        put("new taipei city", "新北市");
        put("taoyuan city", "桃園市");
        put("taichung city", "臺中市");
        put("tainan city", "臺南市");
        put("kaohsiung city", "高雄市");
        put("keelung city", "基隆市");
        put("hsinchu city", "新竹市");
        put("hsinchu county", "新竹縣");
        put("miaoli county", "苗栗縣");
        put("changhua county", "彰化縣");
        put("nantou county", "南投縣");
        put("yunlin county", "雲林縣");
        put("chiayi city", "嘉義市");
        put("chiayi county", "嘉義縣");
        put("pingtung county", "屏東縣");
        put("yilan county", "宜蘭縣");
        put("hualien county", "花蓮縣");
        put("taitung county", "臺東縣");
        put("penghu county", "澎湖縣");
        put("kinmen county", "金門縣");
        put("lienchiang county", "連江縣");
    }

    private void put(String english, String chinese) {
        englishNames.put(english, chinese);
    }

    public static synchronized RegionResolver getInstance() {
        if (instance == null) {
            instance = new RegionResolver();
        }
        return instance;
    }

    public String resolveProvince(String province) {
        if (province == null) {
            return "";
        }
        String name = province.trim();
        String chinese = englishNames.get(name.toLowerCase(Locale.ROOT));
        if (chinese != null) {
            return chinese;
        }
        return name;
    }
}
