/*
 * Stand-in for javax.jnlp.ClipboardService of the Java Web Start JNLP API, which no package
 * registry serves. It is not the JNLP API itself: it holds only the member this project calls
 * (see com.hrms.hjsj.utils.Load_eHr).
 */
package javax.jnlp;

import java.awt.datatransfer.Transferable;

/**
 * Clipboard of the Web Start client.
 */
public interface ClipboardService
{
	/**
	 * Replaces the clipboard contents.
	 */
	public void setContents(Transferable contents);
}
