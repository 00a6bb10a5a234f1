/*
 * Payload of VersionBean: version_code and version_name as strings, plus url and description.
 */
package cc.zentelin.chedan.Bean;

public class Data_Version {
	public String version_code;
	public String version_name;
	public String url;
	public String description;
}
