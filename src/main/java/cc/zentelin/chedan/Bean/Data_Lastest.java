/*
 * Shared payload of LastestBean, MoreBean and NextBean: top, old_id and new_id strings, a list of
 * items, and a map of GroupItem_Lastest by string key.
 */
package cc.zentelin.chedan.Bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data_Lastest {

	public String top;
	public String old_id;
	public String new_id;
	public List<Content_Lastest> content;
	public Map<String, GroupItem_Lastest> group;

	/**
	 * The constructor creates an empty group map, so a fresh instance never has a null map;
	 * content stays null until it is set.
	 */
	public Data_Lastest() {
		group = new HashMap<String, GroupItem_Lastest>();
	}

}
