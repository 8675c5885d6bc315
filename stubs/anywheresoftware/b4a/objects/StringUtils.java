/* Stand-in for the B4A runtime's StringUtils: URL and Base64 coding. */
package anywheresoftware.b4a.objects;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;

public class StringUtils {
	public String DecodeUrl(String url, String charset) throws UnsupportedEncodingException {
		return URLDecoder.decode(url, charset);
	}

	public String EncodeUrl(String url, String charset) throws UnsupportedEncodingException {
		return URLEncoder.encode(url, charset);
	}

	public byte[] DecodeBase64(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
