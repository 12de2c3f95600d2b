// Stand-in for the phone's part: reads the ADF (the .jam file) named on the command line, creates
// the class that its AppClass names and calls its start().

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import com.nttdocomo.ui.IApplication;

public class Launcher {
	public static void main(String[] args) throws Exception {
		Properties adf = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
			adf.load(in);
		}
		IApplication app = (IApplication) Class.forName(adf.getProperty("AppClass").trim()).getDeclaredConstructor().newInstance();
		app.start();
	}
}
