/*
 * Maps a file name to a MIME content type by looking up its last extension in a fixed table.
 * createMimeMapping builds the table once, when the class is initialised, and stores it in a
 * static map that getContentType only reads. A lookup lowercases the extension and keeps its
 * leading dot. It falls back to the entry stored under ".*" when the name has no dot or its
 * extension is not in the table, so any non-null name gets a value.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 网络功能函数
 * </p>
 * 
 * 
 */
public class NetUtil {

	/**
	 * Built during class initialisation, before any call to getContentType can run; nothing in
	 * this class writes to it afterwards, so its contents are fixed for the life of the class.
	 */
	private static final Map<String, String> mimeMapping = createMimeMapping();

	/**
	 * 通过输入文件名getMINE类型
	 * 
	 * @param fileName 文件名
	 * @return MINE类型
	 */
	public static String getContentType(String fileName) {
		// The name is checked with AssertKit before use, since every later step calls methods on
		// it.
		AssertKit.notNull(fileName);
		// Only the last dot counts: for "archive.tar.gz" the index points at ".gz", so the result
		// is "application/x-gzip" and the ".tar" part is ignored. A dot in a directory part also
		// counts, so "dir.v2/readme" yields the extension ".v2/readme", which is not a key and
		// falls back.
		int fileNameIndex = fileName.lastIndexOf(".");
		// A name with no dot at all, such as "README", has no extension to look up and goes
		// straight to the default entry, "application/octet-stream".
		if (fileNameIndex == -1) {
			return mimeMapping.get(".*");
		}
		// The substring keeps the dot and is lowercased because every key in the table is a
		// lowercase string starting with a dot. For "Report.PDF" the index is 6, the substring is
		// ".PDF", and the key ".pdf" gives "application/pdf". A trailing dot, as in "file.",
		// leaves just ".", which has no entry.
		String extension = fileName.substring(fileNameIndex).toLowerCase();
		// Unknown extensions, for example ".docx" or the lone "." above, are not errors: they
		// return the same default as a name without a dot.
		return mimeMapping.containsKey(extension) == false ? mimeMapping.get(".*") : mimeMapping.get(extension);
	}

	/**
	 * Fills a new HashMap with one entry per extension and returns it. Keys are exact strings, so
	 * matching is by whole extension, not by prefix or pattern. A key written with uppercase
	 * letters or without the leading dot could never be matched, because getContentType always
	 * looks up a lowercased string that begins with a dot. Putting the same key twice keeps only
	 * the last value.
	 */
	private static Map<String, String> createMimeMapping() {
		Map<String, String> mapping = new HashMap<String, String>();

		// Several extensions share one type, for example ".htm", ".html" and ".stm" all map to
		// "text/html". The order of these calls does not matter as long as each key appears once.
		mapping.put(".323", "text/h323");
		mapping.put(".asx", "video/x-ms-asf");
		mapping.put(".acx", "application/internet-property-stream");
		mapping.put(".ai", "application/postscript");
		mapping.put(".aif", "audio/x-aiff");
		mapping.put(".aiff", "audio/aiff");
		mapping.put(".axs", "application/olescript");
		mapping.put(".aifc", "audio/aiff");
		mapping.put(".asr", "video/x-ms-asf");
		mapping.put(".avi", "video/x-msvideo");
		mapping.put(".asf", "video/x-ms-asf");
		mapping.put(".au", "audio/basic");
		mapping.put(".application", "application/x-ms-application");
		mapping.put(".bin", "application/octet-stream");
		mapping.put(".bas", "text/plain");
		mapping.put(".bcpio", "application/x-bcpio");
		mapping.put(".bmp", "image/bmp");
		mapping.put(".cdf", "application/x-cdf");
		mapping.put(".cat", "application/vndms-pkiseccat");
		mapping.put(".crt", "application/x-x509-ca-cert");
		mapping.put(".c", "text/plain");
		mapping.put(".css", "text/css");
		mapping.put(".cer", "application/x-x509-ca-cert");
		mapping.put(".crl", "application/pkix-crl");
		mapping.put(".cmx", "image/x-cmx");
		mapping.put(".csh", "application/x-csh");
		mapping.put(".cod", "image/cis-cod");
		mapping.put(".cpio", "application/x-cpio");
		mapping.put(".clp", "application/x-msclip");
		mapping.put(".crd", "application/x-mscardfile");
		mapping.put(".deploy", "application/octet-stream");
		mapping.put(".dll", "application/x-msdownload");
		mapping.put(".dot", "application/msword");
		mapping.put(".doc", "application/msword");
		mapping.put(".dvi", "application/x-dvi");
		mapping.put(".dir", "application/x-director");
		mapping.put(".dxr", "application/x-director");
		mapping.put(".der", "application/x-x509-ca-cert");
		mapping.put(".dib", "image/bmp");
		mapping.put(".dcr", "application/x-director");
		mapping.put(".disco", "text/xml");
		mapping.put(".exe", "application/octet-stream");
		mapping.put(".etx", "text/x-setext");
		mapping.put(".evy", "application/envoy");
		mapping.put(".eml", "message/rfc822");
		mapping.put(".eps", "application/postscript");
		mapping.put(".flr", "x-world/x-vrml");
		mapping.put(".fif", "application/fractals");
		mapping.put(".gtar", "application/x-gtar");
		mapping.put(".gif", "image/gif");
		mapping.put(".gz", "application/x-gzip");
		mapping.put(".hta", "application/hta");
		mapping.put(".htc", "text/x-component");
		mapping.put(".htt", "text/webviewhtml");
		mapping.put(".h", "text/plain");
		mapping.put(".hdf", "application/x-hdf");
		mapping.put(".hlp", "application/winhlp");
		mapping.put(".html", "text/html");
		mapping.put(".htm", "text/html");
		mapping.put(".hqx", "application/mac-binhex40");
		mapping.put(".isp", "application/x-internet-signup");
		mapping.put(".iii", "application/x-iphone");
		mapping.put(".ief", "image/ief");
		mapping.put(".ivf", "video/x-ivf");
		mapping.put(".ins", "application/x-internet-signup");
		mapping.put(".ico", "image/x-icon");
		mapping.put(".png", "image/png");
		mapping.put(".jpg", "image/jpeg");
		mapping.put(".jfif", "image/pjpeg");
		mapping.put(".jpe", "image/jpeg");
		mapping.put(".jpeg", "image/jpeg");
		mapping.put(".js", "application/x-javascript");
		mapping.put(".lsx", "video/x-la-asf");
		mapping.put(".latex", "application/x-latex");
		mapping.put(".lsf", "video/x-la-asf");
		mapping.put(".manifest", "application/x-ms-manifest");
		mapping.put(".mhtml", "message/rfc822");
		mapping.put(".mny", "application/x-msmoney");
		mapping.put(".mht", "message/rfc822");
		mapping.put(".mid", "audio/mid");
		mapping.put(".mpv2", "video/mpeg");
		mapping.put(".man", "application/x-troff-man");
		mapping.put(".mvb", "application/x-msmediaview");
		mapping.put(".mpeg", "video/mpeg");
		mapping.put(".m3u", "audio/x-mpegurl");
		mapping.put(".mdb", "application/x-msaccess");
		mapping.put(".mpp", "application/vnd.ms-project");
		mapping.put(".m1v", "video/mpeg");
		mapping.put(".mpa", "video/mpeg");
		mapping.put(".me", "application/x-troff-me");
		mapping.put(".m13", "application/x-msmediaview");
		mapping.put(".movie", "video/x-sgi-movie");
		mapping.put(".m14", "application/x-msmediaview");
		mapping.put(".mpe", "video/mpeg");
		mapping.put(".mp2", "video/mpeg");
		mapping.put(".mov", "video/quicktime");
		mapping.put(".mp3", "audio/mpeg");
		mapping.put(".mpg", "video/mpeg");
		mapping.put(".ms", "application/x-troff-ms");
		mapping.put(".nc", "application/x-netcdf");
		mapping.put(".nws", "message/rfc822");
		mapping.put(".oda", "application/oda");
		mapping.put(".ods", "application/oleobject");
		mapping.put(".pmc", "application/x-perfmon");
		mapping.put(".p7r", "application/x-pkcs7-certreqresp");
		mapping.put(".p7b", "application/x-pkcs7-certificates");
		mapping.put(".p7s", "application/pkcs7-signature");
		mapping.put(".pmw", "application/x-perfmon");
		mapping.put(".ps", "application/postscript");
		mapping.put(".p7c", "application/pkcs7-mime");
		mapping.put(".pbm", "image/x-portable-bitmap");
		mapping.put(".ppm", "image/x-portable-pixmap");
		mapping.put(".pub", "application/x-mspublisher");
		mapping.put(".pnm", "image/x-portable-anymap");
		mapping.put(".pml", "application/x-perfmon");
		mapping.put(".p10", "application/pkcs10");
		mapping.put(".pfx", "application/x-pkcs12");
		mapping.put(".p12", "application/x-pkcs12");
		mapping.put(".pdf", "application/pdf");
		mapping.put(".pps", "application/vnd.ms-powerpoint");
		mapping.put(".p7m", "application/pkcs7-mime");
		mapping.put(".pko", "application/vndms-pkipko");
		mapping.put(".ppt", "application/vnd.ms-powerpoint");
		mapping.put(".pmr", "application/x-perfmon");
		mapping.put(".pma", "application/x-perfmon");
		mapping.put(".pot", "application/vnd.ms-powerpoint");
		mapping.put(".prf", "application/pics-rules");
		mapping.put(".pgm", "image/x-portable-graymap");
		mapping.put(".qt", "video/quicktime");
		mapping.put(".ra", "audio/x-pn-realaudio");
		mapping.put(".rgb", "image/x-rgb");
		mapping.put(".ram", "audio/x-pn-realaudio");
		mapping.put(".rmi", "audio/mid");
		mapping.put(".ras", "image/x-cmu-raster");
		mapping.put(".roff", "application/x-troff");
		mapping.put(".rtf", "application/rtf");
		mapping.put(".rtx", "text/richtext");
		mapping.put(".sv4crc", "application/x-sv4crc");
		mapping.put(".spc", "application/x-pkcs7-certificates");
		mapping.put(".setreg", "application/set-registration-initiation");
		mapping.put(".snd", "audio/basic");
		mapping.put(".stl", "application/vndms-pkistl");
		mapping.put(".setpay", "application/set-payment-initiation");
		mapping.put(".stm", "text/html");
		mapping.put(".shar", "application/x-shar");
		mapping.put(".sh", "application/x-sh");
		mapping.put(".sit", "application/x-stuffit");
		mapping.put(".spl", "application/futuresplash");
		mapping.put(".sct", "text/scriptlet");
		mapping.put(".scd", "application/x-msschedule");
		mapping.put(".sst", "application/vndms-pkicertstore");
		mapping.put(".src", "application/x-wais-source");
		mapping.put(".sv4cpio", "application/x-sv4cpio");
		mapping.put(".tex", "application/x-tex");
		mapping.put(".tgz", "application/x-compressed");
		mapping.put(".t", "application/x-troff");
		mapping.put(".tar", "application/x-tar");
		mapping.put(".tr", "application/x-troff");
		mapping.put(".tif", "image/tiff");
		mapping.put(".txt", "text/plain");
		mapping.put(".texinfo", "application/x-texinfo");
		mapping.put(".trm", "application/x-msterminal");
		mapping.put(".tiff", "image/tiff");
		mapping.put(".tcl", "application/x-tcl");
		mapping.put(".texi", "application/x-texinfo");
		mapping.put(".tsv", "text/tab-separated-values");
		mapping.put(".ustar", "application/x-ustar");
		mapping.put(".uls", "text/iuls");
		mapping.put(".vcf", "text/x-vcard");
		mapping.put(".wps", "application/vnd.ms-works");
		mapping.put(".wav", "audio/wav");
		mapping.put(".wrz", "x-world/x-vrml");
		mapping.put(".wri", "application/x-mswrite");
		mapping.put(".wks", "application/vnd.ms-works");
		mapping.put(".wmf", "application/x-msmetafile");
		mapping.put(".wcm", "application/vnd.ms-works");
		mapping.put(".wrl", "x-world/x-vrml");
		mapping.put(".wdb", "application/vnd.ms-works");
		mapping.put(".wsdl", "text/xml");
		mapping.put(".xml", "text/xml");
		mapping.put(".xlm", "application/vnd.ms-excel");
		mapping.put(".xaf", "x-world/x-vrml");
		mapping.put(".xla", "application/vnd.ms-excel");
		mapping.put(".xls", "application/vnd.ms-excel");
		mapping.put(".xof", "x-world/x-vrml");
		mapping.put(".xlt", "application/vnd.ms-excel");
		mapping.put(".xlc", "application/vnd.ms-excel");
		mapping.put(".xsl", "text/xml");
		mapping.put(".xbm", "image/x-xbitmap");
		mapping.put(".xlw", "application/vnd.ms-excel");
		mapping.put(".xpm", "image/x-xpixmap");
		mapping.put(".xwd", "image/x-xwindowdump");
		mapping.put(".xsd", "text/xml");
		mapping.put(".z", "application/x-compress");
		mapping.put(".zip", "application/x-zip-compressed");
		// The ".*" key is not a wildcard: the map does plain string lookup, and getContentType
		// reads this entry explicitly as its default. Without it, unknown and dot-less names would
		// return null instead of a type. A name that literally ends in ".*" also lands here.
		mapping.put(".*", "application/octet-stream");
		return mapping;
	}

}
