/* Stand-in for the B4A runtime's servlet request and response wrappers, on javax.servlet. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class Servlet {
	public static class ServletRequestWrapper {
		private final HttpServletRequest req;

		ServletRequestWrapper(HttpServletRequest req) {
			this.req = req;
		}

		/** The path as the client sent it, still URL-encoded. */
		public String getRequestURI() {
			return req.getRequestURI();
		}

		public String getRemoteAddress() {
			return req.getRemoteAddr();
		}

		/** A form field's value; for an uploaded file, the name it had on the client. */
		public String GetParameter(String name) throws IOException, ServletException {
			String value = req.getParameter(name);
			Part part = value == null && isMultipart() ? req.getPart(name) : null;
			return part == null ? value : part.getSubmittedFileName();
		}

		/** Saves the uploaded file in the server's TempFolder and returns its name there. */
		public String GetUploadedFile(String name) throws IOException, ServletException {
			String tmp = "upload" + System.nanoTime();
			req.getPart(name).write(tmp);
			return tmp;
		}

		private boolean isMultipart() {
			return String.valueOf(req.getContentType()).startsWith("multipart/form-data");
		}
	}

	public static class ServletResponseWrapper {
		private final HttpServletResponse resp;

		ServletResponseWrapper(HttpServletResponse resp) {
			this.resp = resp;
		}

		public void SetContentType(String contentType) {
			resp.setContentType(contentType);
		}

		public void setStatus(int status) {
			resp.setStatus(status);
		}

		public void SendString(String text) throws IOException {
			resp.setCharacterEncoding("UTF-8");
			resp.getWriter().write(text);
		}

		public void SendFile(String dir, String name) throws IOException {
			try (InputStream in = Common.File.OpenInput(dir, name)) {
				in.transferTo(resp.getOutputStream());
			}
		}

		public void SendRedirect(String location) throws IOException {
			resp.sendRedirect(location);
		}
	}
}
