import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;

/**
 * The i-appli class that the phone starts (AppClass in Master.jam): puts the battle canvas on the
 * screen and runs its loop.
 */
public class Master extends IApplication {
	public void start() {
		CanvasFile canvas = new CanvasFile();
		Display.setCurrent(canvas);
		canvas.main();
	}
}
