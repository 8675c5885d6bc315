/* Stand-in for the B4A runtime's HttpServer on Jetty: raises <event>_HandleRequest(request, response). */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.File;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class HttpServer {
	/** Where uploaded files wait until the request's handler moves them. */
	public String TempFolder;
	private BA ba;
	private String event;
	private Server server;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		event = eventName + "_handlerequest";
		File temp = new File(ba.context.getCacheDir(), "upload");
		temp.mkdirs();
		TempFolder = temp.getPath();
	}

	public void Start(int port) throws Exception {
		server = new Server(port);
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder holder = new ServletHolder(new HttpServlet() {
			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) {
				ba.raiseEvent(HttpServer.this, event, new Servlet.ServletRequestWrapper(req),
						new Servlet.ServletResponseWrapper(resp));
			}
		});
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(TempFolder));
		context.addServlet(holder, "/*");
		server.setHandler(context);
		server.start();
	}

	public void Stop() throws Exception {
		server.stop();
	}
}
