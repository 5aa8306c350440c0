import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

final class PostThread extends Thread {

	String status = "wait";
	String postData;
	String mobileId;

	Calibrator midlet;
	boolean posted = false;

	PostThread(String postData, String mobileId, Calibrator midlet) {
		this.postData = postData;
		this.mobileId = mobileId;
		this.midlet = midlet;
	}

	public final void run() {
		if (!posted) {
			try {
				// an existing record store means the results were already posted
				RecordStore.openRecordStore("db", false).closeRecordStore();
				final Form postedForm = new Form("Posting Status");
				postedForm.append("Thank you, you have already posted results. To see all results go to http://mobile.results-host.example/calibrator");
				Display.getDisplay(midlet).setCurrent(postedForm);
				posted = true;
				return; // the status is not displayed
			} catch (Exception ee) {
				System.out.println(ee.getMessage());
				try {
					// store the posting time
					RecordStore store = RecordStore.openRecordStore("db", true);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream data = new DataOutputStream(bytes);
					data.writeUTF(String.valueOf(new Date().getTime()));
					byte[] record = bytes.toByteArray();
					store.addRecord(record, 0, record.length);
					// an open store cannot be deleted, and a failed post deletes it to allow posting again
					store.closeRecordStore();
				} catch (Exception ex) {
				}
		final Form postingForm = new Form("Posting...");
		Display.getDisplay(midlet).setCurrent(postingForm);
			try {
				//connector for http, read/write, timeout exceptions enabled
				HttpConnection connection = (HttpConnection) Connector.open("http://www.results-host.example:20005/servlet/Calibrator", Connector.READ_WRITE, true);
				connection.setRequestMethod("POST"); //use http post
				//add the http header key for mobile with the mobile id
				connection.setRequestProperty("Mobile",mobileId);
				//create DataOutputStream to write to the connection.
				DataOutputStream outs = connection.openDataOutputStream();
				// writeUTF limits the encoded text to 65535 bytes; longer data throws and ends in
				// the failure message.
				outs.writeUTF(postData); //write results
				// create InputStream to read from the connection.
				InputStream is = connection.openInputStream();
				byte[] buffer = new byte[100];
				int bytesRead;
				StringBuffer sb = new StringBuffer(100);
				sb.append("Server message:\n");
				// Reads until end of stream, 100 bytes at a time, decoding each chunk with the
				// default encoding.
				while ((bytesRead = is.read(buffer)) != -1)
				 sb.append(new String(buffer, 0, bytesRead));
				outs.close();
				is.close();
				connection.close();
				status = sb.toString();
				} catch (final Exception e) {
					status = "Problem with posting: "+e.toString()+". \n\nPlease try again shortly.";
					try {
					 // allow posting again
					 RecordStore.deleteRecordStore("db");
					} catch (Exception ef) {}
				}
		final Form statusForm = new Form("Posting Status");
		statusForm.append(status);
		// Back is handled by Calibrator.commandAction, which shows the main menu.
		statusForm.addCommand(midlet.backCommand);
		statusForm.setCommandListener(midlet);
		Display.getDisplay(midlet).setCurrent(statusForm);
				return;
			}
		}
	}
}
