/*
 * Runs a series of device capability probes on its own thread and shows what they find. run calls
 * the report methods in a fixed order; each returns a string that starts with a section name and
 * '|' and then holds name=value entries split by the U+001E separator character. Each report is
 * added to the results vector with a trailing newline, and a probe that throws is left out.
 * Progress labels go on a form shown while the probes run; at the end the first report is split
 * into lines on a results form, the whole vector's text goes to TextFactory.report, and the
 * calibrator handles the form's commands. The constructor sets up the static buffers and the label
 * table, which the timing and labelled reports depend on.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * The class reads, stores and reports on the platform's capabilities.
 */

public final class DeviceProbe extends Thread
{
    // Test results.
    String newline = "\n";
    /**
     * Report strings in the order run adds them, each ending with a newline; run later relies on
     * that newline to find the end of the first report in the vector's toString text.
     */
    Vector results = null;
    /**
     * Label table loaded in the constructor; performanceReport, screenReport and inputLimitsReport
     * read labels from it by index.
     */
    TextTable strings;
    /**
     * Overwritten with the microedition.platform system property when systemPropertiesReport runs;
     * it becomes null if that property is not set.
     */
    String platform = "n";

    // Platform data.
    private Display display;
    /**
     * The screen values below are filled in by screenReport from the display and a fresh canvas.
     */
    private boolean colorScreen;
    private int numColors;
    private boolean doubleBuffered;
    private boolean pointerEvents;
    private boolean pointerMotionEvents;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set from the long-loop test: 400000 divided by the milliseconds that timeLongLoop(500000)
     * took, so 2000 ms gives 200.
     */
    private int speedScore;
    /**
     * Array speeds from performanceReport, in loop passes per second over the 256-int buffers; see
     * the speed formula there.
     */
    private int readSpeed;
    private int writeSpeed;
    private int copySpeed;
    /**
     * RecordStore timings in milliseconds, reset to -1 at the start of recordStoreReport so that
     * any step not reached because of an exception shows as -1 in the report.
     */
    private int createMs;
    private int addMs;
    private int addLargeMs;
    private int setMs;
    private int setLargeMs;
    private int getMs;
    private int getLargeMs;
    private int deleteMs;
    private int closeMs;
    private int destroyMs;
    /**
     * Byte size of the Test store after the records are added and changed, or -1 if that point was
     * not reached.
     */
    private int totalSize;
    /**
     * CPU estimate in tenths of a megahertz, as performanceReport prints it: 600 is shown as 60,
     * then label text 26, then 0.
     */
    private int cpuMhz;
    /**
     * cpuMhz multiplied by 18, printed in the same tenths form.
     */
    private int cpuMhzAlt;

    /**
     * Receives the resume request, the two commands and the command events at the end of run.
     */
    Calibrator calibrator;
    // Temporary storage for performance tests.
    public static int fillBuffer[];
    /**
     * Destination of timeArrayCopy. Both buffers are static and the constructor allocates them
     * with 256 ints each, so the timing methods must not run before an instance exists; each
     * timing method refills fillBuffer first, so leftover contents do not matter.
     */
    public static int copyBuffer[];
    /**
     * Created at the start of run's probe sequence; classesReport appends error text to it, so
     * that report must run after the form exists.
     */
    Form progressForm = null;
    /**
     * When false, run skips the class check and no CLASSES report is produced.
     */
    boolean withClasses;

    /**
     * Allocates the shared buffers and loads the English labels. A loading error is swallowed and
     * strings stays null; the reports that read labels then throw, and run leaves them out.
     */
    public DeviceProbe(Display display, Calibrator calibrator,boolean withClasses)
    {
        this.withClasses = withClasses;
        this.calibrator = calibrator;

        this.display = display;


        results = new Vector();

        fillBuffer = new int[256];
        copyBuffer = new int[256];

        try
	    {
            strings = TextTable.load("en"); // en is the default language
        }
        catch(Exception ex)
	    {
        }

    }

    /**
     * Every probe sits in its own try block, so one failure only drops that report; the order
     * below is also the order of the reports in the final text.
     */
    public final void run()
    {
        try
        {
            // System properties come first because the result screen built below shows lines from
            // the first report in the vector only.
            results.addElement(systemPropertiesReport() + newline);
            log( "getSystemProps() ok");
        } catch (Exception ex) {   }

        // Each later probe appends its label here before running, so the form shows which probe is
        // in progress.
        progressForm = new Form("Testing...");
        progressForm.append("System Properties\n");
        display.setCurrent(progressForm);

        // Check some classes.
        if (withClasses)
        {
            progressForm.append("Classes\n");
            try
            {
                // classesReport writes its own error text to progressForm; this catch covers only
                // errors that escape it.
                results.addElement(classesReport() + newline);
                log("midp basics ok");
            }
            catch(Exception ex) {   progressForm.append("err2:"+ex.getMessage());}


        }



        progressForm.append("Bluetooth\n");
        // Check if Bluetooth is available.
        try
        {
            results.addElement(bluetoothReport() + newline);
            log( "getBluetoothAvailable() ok");
        } catch (Exception ex) {   }

        progressForm.append("File Properties\n");
       // check file properties
        try
        {
            results.addElement(fileConnectionReport() + newline);
            log( "getFileProps() ok");
        } catch (Exception ex) {   }

        progressForm.append("Player Types\n");
       // get player types
        try
        {
            results.addElement(playerTypesReport() + newline);
            log("supportedContent() ok");

        } catch (Exception ex) {  }

        progressForm.append("Memory\n");
        //Get the memory report
        try
        {
            results.addElement(memoryReport()+newline);
            log("Mem() ok");
        } catch (Exception ex) {   }

        progressForm.append("3D\n");
        // Check if Java 3D is available.
        try
        {
            results.addElement(java3dReport( )+newline);
            log( "get3DAvailable() ok");
        } catch (Exception ex) {  }

        progressForm.append("Limits\n");
        // Get the limits report
        try
        {
            results.addElement(inputLimitsReport()+newline);
            log( "getInputLimits() ok");
        } catch (Exception ex) {   }

        // The record store probe creates and deletes persistent stores named Test, db1 and db0
        // onward, and can take long because it keeps creating stores until one fails.
        progressForm.append("RMS Speed\n");
        // Get the record store report
        try
        {
            results.addElement(recordStoreReport() + newline);
            log("getRecordStoreSpeed() ok");
        } catch (Exception ex) {   }

        progressForm.append("Performance\n");
        // measure performance
        try
        {
            // The speed report is printed to standard output in full, while the other probes log
            // only a short ok line.
            String perf = performanceReport();
            results.addElement(perf + newline);
            log(perf);
        } catch (Exception ex) {   }

        progressForm.append("Protocols\n");
        // Check supported protocols.
        try
        {
            results.addElement(protocolsReport() + newline);
            log( "getProts() ok");
        } catch (Exception ex) {   }

        progressForm.append("Screen Details\n");
        // Get the screen details.
        try
        {
            results.addElement(screenReport() + newline);
            log( "getScreenDetails() ok");
        } catch (Exception ex) {   }

        // Check whether a resume request succeeds.
        boolean pausable = false;
        // pausable records only whether calibrator.resumeRequest returned without throwing; the
        // PAUSABLE entry below is added either way.
        try
        {
            calibrator.resumeRequest();
            pausable = true;
        } catch (Exception ex) {ex.printStackTrace();  }

        // Added without a trailing newline and without a separator after the '|', unlike the probe
        // reports.
        results.addElement("PAUSABLE|Pausable=" + pausable);

        // Create the form for the screen and show the first report on it.
        Form form = new Form("Basic Results");
        // Vector.toString lists the elements inside brackets separated by ', ', so the text starts
        // with '[' and each report is followed by its own newline.
        String report = results.toString();
        // Keeps the text up to the first newline, which is the first report in the vector,
        // normally the system properties one, with the leading '['.
        String bodydata = report.substring(0, report.indexOf("\n"));
        String line = "";
        int index = 0;
        // Walks the text one character at a time; a line is appended to the form only when its
        // closing U+001E separator is reached, and that separator stays at the end of the line.
        for (int i = 0; i < bodydata.length(); i++)
        {
            char ch = bodydata.charAt(i);
            line += ch;
            if (ch == '\u001e')
            {
                // Only the first line, the section header such as '[SYSTEM PROPERTIES|' plus its
                // separator, has its brackets, pipes and commas turned into spaces.
                if (index == 0)
                    line = line.replace(',', ' ').replace('[', ' ').replace('|', ' ');
                form.append(line + "\n");
                line = "";
                index++;
            }
        }

        // Write the remaining text on the screen.
        form.append("\nTo view all stats, click Add Notes >");

        // Setup the basic Commands for this Form
        calibrator.backCommand = new Command("Back", Command.BACK, 0);
        // Both commands are stored on the calibrator, which is also set as the form's listener, so
        // it can compare the fired command against them.
        calibrator.commentsCommand = new Command("Add Notes", Command.OK, 0);

        form.addCommand(calibrator.backCommand);
        form.addCommand(calibrator.commentsCommand);

        // Set up the command listeners for the results form
        form.setCommandListener(calibrator);

        // Pass on the full report.
        TextFactory.report(report);

        // Now switch the display to the form.
        display.setCurrent(form);
    }

    /**
     * Writes progress text to standard output only; it does not change the form.
     */
    private void log(String line)
    {
        System.out.println(line);
    }

// Classes Check

    private String classesReport() throws Exception
    {
        // Produces one digit per class name in the resource file after a 'CLASSES|' header: '1'
        // when Class.forName finds the class, '0' when it throws, in file order with no separators
        // between digits.
        StringBuffer results = new StringBuffer();
        results.append("CLASSES|" + '\u001e');

        InputStream is = null;
        String record = "";

        try
	    {
            is = getClass().getResourceAsStream("/classeso.txt");
            // A missing resource yields only the header with no digits.
            if (is != null)
	        {
                int ch;
                // Bytes are read one at a time and cast to char, so each byte becomes one
                // character; a name is tested only when a newline ends it.
                while((ch = is.read()) != -1)
		        {
                    // if end of record
                    if(ch == '\n')
		            {
                        // Carriage returns become spaces and trim removes them, so lines ending in
                        // CRLF and in LF give the same names.
                        record = record.replace( '\r',' ');
                        try
		                {
                            // An empty line gives an empty name, for which Class.forName throws,
                            // so a '0' is recorded.
                            Class.forName(record.trim());
                            results.append("1");
                        }
                        catch(Exception e)
		                {
                            results.append("0");
                        }
                        record = "";
                    }
                    else {record += (char)ch;}
                }
                is.close();
            }
            else
            {
                progressForm.append("bullshite");
            }
        }
        catch(Exception ex)
        {
            // A read error ends the scan; the digits gathered so far are still returned.
            progressForm.append("err:"+ex.getMessage());
        }


        return results.toString();
    }


// Check for Bluetooth
    private static String bluetoothReport()
    {
        // The entries are 'JavaBluetooth=1' followed by one entry per property when the Bluetooth
        // API class loads, or just 'JavaBluetooth=0' when it does not.
        String results = "JAVABLUETOOTH|";
        try
	    {
            // Throwable is caught below because a missing class can surface as an Error as well as
            // an exception.
            Class.forName("javax.bluetooth.LocalDevice");
            results += '\u001e'+ "JavaBluetooth=1";

            String[] properties = {    "bluetooth.api.version","bluetooth.l2cap.receiveMTU.max",
                                       "bluetooth.connected.devices.max","bluetooth.connected.inquiry",
                                       "bluetooth.connected.page","bluetooth.connected.inquiry.scan",
                                       "bluetooth.connected.page.scan","bluetooth.master.switch",
                                       "bluetooth.sd.trans.max","bluetooth.sd.attr.retrievable.max"
                                  };
            for (int i=0;i< properties.length; i++)
            {
                try{
                    // A property the stack does not define gives 'name=null'; a call that throws
                    // puts its message in place of the value.
                    results +=  '\u001e'+ properties[i]+"="+LocalDevice.getProperty(properties[i]);
                }catch (Exception e) { results +=  '\u001e'+ properties[i]+"="+ e.getMessage();}
            
            }



         }
        catch(Throwable t) { results +=  '\u001e'+ "JavaBluetooth=0"; }

        return results;
    }

// Check for JAVA 3D
    private static String java3dReport()
    {
        String results = "JAVA3D|";
        try
	    {
            // Tests only that the M3G Graphics3D class can be loaded; nothing is rendered.
            Class.forName("javax.microedition.m3g.Graphics3D");
            results = results + '\u001e'+ "J3D=1";
        }
        catch(Throwable t)
            {results = results + '\u001e' + "J3D=0";}

        return results;
    }

// Get Record Store stats
    private String recordStoreReport()
    {
        RecordStore db = null;
        // Holds the exception text if a timed step fails; that text ends up at the end of the
        // final report.
        String report = "";
        long start;
        long end;
        // The -1 defaults mark steps that were never reached.
        createMs    = -1;
        addMs       = -1;
        addLargeMs  = -1;
        setMs       = -1;
        setLargeMs  = -1;
        getMs       = -1;
        getLargeMs  = -1;
        deleteMs    = -1;
        closeMs     = -1;
        destroyMs   = -1;
        totalSize   = -1;
        // Size in bytes of the single large record, against 100 bytes for each small one.
        int arrayLength = 2048;//specific array size

        try
        {

            start = System.currentTimeMillis();
            // The store is created if absent, so the time covers opening or creating it.
            db = RecordStore.openRecordStore("Test", true);
            createMs = (int) (System.currentTimeMillis() - start);
            db.getSizeAvailable();

            // Create data objects for testing.
            byte[] data = new byte[100];
            byte[] largeData = new byte[arrayLength];

            // Perform database operations and time them.
            int[] recordIds = new int[21];
            // Adds 20 small records, filling recordIds from index 19 down to 0; addMs holds the
            // loop total, not a per-record time. Index 20 is kept for the large record.
            start = System.currentTimeMillis();
            for (int i = 19; i >= 0; i--)
                recordIds[i] = db.addRecord(data, 0, data.length);
            end = System.currentTimeMillis();
            addMs = (int) (end - start);

            // The end time of one step is reused as the start of the next, so no extra clock read
            // falls between them.
            start = end;
            recordIds[20] = db.addRecord(largeData, 0, largeData.length);
            addLargeMs = (int) (System.currentTimeMillis() - start);


            // Create new data for replacing in the db.
            for (int i = data.length - 1; i >= 0; i--)
                data[i] = (byte) i;
            // Both buffers get new contents, each byte set to its index and wrapping after 127, so
            // setRecord writes data that differs from what was added.
            for (int i = largeData.length - 1; i >= 0; i--)
                largeData[i] = (byte) i;

            start = System.currentTimeMillis();
            for (int i = 19; i >= 0; i--)
                db.setRecord(recordIds[i], data, 0, data.length);
            end = System.currentTimeMillis();
            setMs = (int) (end - start);

            start = end;
            db.setRecord(recordIds[20], largeData, 0, largeData.length);
            end = System.currentTimeMillis();
            setLargeMs = (int) (end - start);

            start = end;
            for (int i = 19; i >= 0; i--)
                db.getRecord(recordIds[i]);
            end = System.currentTimeMillis();
            getMs = (int) (end - start);

            start = end;
            db.getRecord(recordIds[20]);
            getLargeMs = (int) (System.currentTimeMillis() - start);

            // Read after the set operations, while all 21 records still exist.
            totalSize = db.getSize();

            start = System.currentTimeMillis();
            // Deletes all 21 records, the large one first.
            for (int i = 20; i >= 0; i--)
                db.deleteRecord(recordIds[i]);
            deleteMs = (int) (System.currentTimeMillis() - start);
        }
        catch (Exception ex) {   report = ex.toString();  }
        finally
        {
            // Clean up.
            try{
                // Close and delete are timed only when the store was opened; any error here is
                // ignored and leaves closeMs or destroyMs at -1.
                if (db != null)
                {
                    start = System.currentTimeMillis();
                    db.closeRecordStore();
                    end = System.currentTimeMillis();
                    closeMs = (int) (end - start);
                    start = end;
                    db = null;

                    RecordStore.deleteRecordStore("Test");
                    destroyMs = (int) (System.currentTimeMillis() - start);

                }
            }
            catch(Exception e) {}

        }
        System.gc();
        int maxRecordSize=0;
        int maxSpaceSize =0;

        try
        {
            // Fresh store for the size probes; getSizeAvailable on it gives the approximate free
            // storage reported as Max RMS Storage Size.
            RecordStore rs = RecordStore.openRecordStore("db1", true);
            maxSpaceSize = rs.getSizeAvailable();

            // Tries records of 128, 256, and so on up to 99 * 128 = 12672 bytes; each is added and
            // deleted at once, so only one probe record exists at a time.
            int step = 128;
            int count = 1;
            byte[] rec;
            while (count < 100)
            {

                rec = new byte[(step * count)];
                for (int i = 0; i < rec.length; i++)
                {
                    rec[i] = 1;
                }


                try
                {
                    rs.deleteRecord(rs.addRecord(rec, 0, rec.length));
                    count++;
                }
                catch (Exception er)
                {
                    System.out.println(er);
                    // The first size that fails is reported; if all 99 sizes succeed,
                    // maxRecordSize stays 0.
                    maxRecordSize = rec.length;
                    break;
                }

            }
            // The store must be closed before it can be deleted.
            rs.closeRecordStore();
            // Deleted before maxRecordStores runs, whose probe stores are named db0, db1 and so
            // on, including this same name.
            RecordStore.deleteRecordStore("db1");
        } catch (Exception er) { }

        int numberofRMS = 0;
        try {
            // Only OutOfMemoryError is caught here; maxRecordStores catches its own exceptions.
            numberofRMS = maxRecordStores();
        }
        catch (OutOfMemoryError err) { System.out.println("out of mem");}


        // Labels use ':' and lines use '\n'; the return turns every ':' into '=' and every newline
        // into the U+001E separator, so 'Create:12ms' becomes the entry 'Create=12ms'. Colons in
        // the exception text are changed as well.
        report = "RMS|" + '\u001e' + "Create:"+createMs + "ms" + "\nAdd: "+addMs+"ms, "+addLargeMs+"ms"+"\nSet: "+setMs+"ms, "+setLargeMs+"ms"+"\nGet: "+getMs+"ms, "+getLargeMs+"ms"+"\nDelete: "+deleteMs+"ms"+
                "\nClose: "+closeMs+"ms"+"\nDestroy: "+destroyMs+"ms"+"\nTotal size: "+totalSize+"Bytes"+"\nMax RMS Storage Size (approx): "+maxSpaceSize+"\n" +  "Max RMS Record Size (approx): "+maxRecordSize+"\n" + "Max number of RMS: "+numberofRMS+"\n"+report;
        return  (report.replace(':','=')).replace('\n', '\u001e');

    }
// Finds the max number of rms available on a device.

    private static int maxRecordStores()
    {
        // Creates stores db0, db1 and onward, each with one 1-byte record, until a create or add
        // fails, then deletes them and returns how many were made before the failure. Example: if
        // opening db37 throws, 37 is returned and names db37 down to db0 are deleted.
        int i;
        int maxRMS=0;


        try{


            for (i=0;i<1000000;i++)
            {
                try
                {

                    RecordStore rs = RecordStore.openRecordStore("db"+i, true);
                    byte[] rec = new byte[1];
                    rec[0]=1;
                    // an open store cannot be deleted, so each probe store is closed at once
                    try { rs.addRecord(rec, 0, rec.length); } finally { rs.closeRecordStore(); }


                }
                catch(Exception e)
                {   System.out.println(e+":at "+i);
                    // stores 0..i-1 were made; store i may exist if only its record failed
                    maxRMS = i;
                    // Starts at i because store i may already exist; deleting a name that does not
                    // exist throws, and that is ignored.
                    for (int q=i;q>-1;q--)

                    {
                        try
                        {
                            RecordStore.deleteRecordStore("db"+q);}
                        catch (Exception e1) { }

                    }

                    System.gc();
                    return maxRMS; }


            }
            // all of them fit: they are deleted too, and maxRMS stays 0
            for (int q=i-1;q>-1;q--)
                try { RecordStore.deleteRecordStore("db"+q); } catch (Exception e1) { }

            return maxRMS;

        }
        catch(Exception e){}

        return maxRMS;

    }



// get system properties

    private String systemPropertiesReport()
    {
        // One 'name=value' entry per listed property, in list order; an undefined property appears
        // as 'name=null' through string concatenation.
        String str = "SYSTEM PROPERTIES|" ;
        // The platform field is set here, so it holds the device value only after this report has
        // run.
        platform = System.getProperty("microedition.platform");

        String[] properties = {    "microedition.platform","microedition.encoding",
                                   "microedition.configuration","microedition.profiles",
                                   "microedition.locale","microedition.io.file.FileConnection.version",
                                   "file.separator","microedition.pim.version",
                                   "microedition.commports","microedition.hostname",
                                   "microedition.platform", "microedition.smartcardslots",
                                   "microedition.location.version", "microedition.global.version",
                                   "microedition.sip.version", "microedition.m3g.version",
                                   "microedition.jtwi.version", "microedition.chapi.version",
                                   "wireless.messaging.sms.smsc", "wireless.messaging.mms.mmsc",
                                   "supports.video.capture", "supports.audio.capture",
                                   "supports.recording", "audio.encodings",
                                   "video.encodings", "video.snapshot.encodings",
                                   "streamable.contents", "supports.mixing",
                                   "microedition.media.version"
              };


        for (int i=0;i< properties.length; i++)
        {
            try{
                str = str +  '\u001e'+ properties[i]+"="+System.getProperty(properties[i]);
            }catch (Exception e) { str = str +  '\u001e'+ properties[i]+"="+e.getMessage()+","; }
        }
       return str;
    }

    private static String fileConnectionReport()
    {
        // Same format as the system properties report, for the FileConnection directory
        // properties; each value is what System.getProperty returns, or 'null'.
        String results = "FILE CONNECTION|";

        String[] properties = {    "fileconn.dir.photos","fileconn.dir.videos",
                                   "fileconn.dir.tones","fileconn.dir.memorycard",
                                   "fileconn.dir.private","fileconn.dir.photos.name",
                                   "fileconn.dir.videos.name","fileconn.dir.tones.name",
                                   "fileconn.dir.memorycard.name",
                                   "file.separator"
                              };


        for (int i=0;i< properties.length; i++)
        {

            try{
                results = results +  '\u001e'+ properties[i]+"="+System.getProperty(properties[i]);
            }catch (Exception e) { results = results +  '\u001e'+ properties[i]+"="+e.getMessage()+","; }
        }
         return results;
    }


// get Protocol Connections

    private static String protocolsReport()
    {
        // A protocol scores 1 only if a connection to '<scheme>://localhost' opens and closes
        // without error; otherwise the exception message is the value, which is 'null' when the
        // exception carries none.
        String results = "PROTOCOLS|";
        String[] protocols = { "file", "http", "https", "datagram", "socket", "rtp","rtsp","comm","btspp", "sms","mms", "ssl", "btl2cap", "tcpobex", "btgoep", "irdaobex", "cbs", "capture","phone", "location"   };



        for (int i = 0; i < protocols.length; i++)
        {
            String cn = protocols[i]+"://localhost";
            try
	        {

                Connection c = Connector.open(cn);
                c.close();
                results =results +  '\u001e'+ protocols[i]+"="+1;
            }
            catch(Exception ex)
		    {
                results =results +  '\u001e'+ protocols[i]+"="+ex.getMessage();
            }
        }

        return results;
    }

// get supported player types
    private static String playerTypesReport()
    {
        // Adds one 'protocol=type' entry per content type Manager reports for each protocol, so a
        // protocol with several types appears several times and one with an empty array does not
        // appear.
        String results = "SUPPORTED PLAYER FILE TYPES|";
        String[] protocols = { "file", "http", "https", "datagram", "socket", "rtp","rtsp","comm","btspp", "sms","mms", "ssl", "btl2cap", "tcpobex", "btgoep", "irdaobex", "cbs", "capture","phone"  };

        String[] types = null;

        for (int i = 0; i < protocols.length; i++)
        {
            try{

                types = Manager.getSupportedContentTypes(protocols[i]);
                for (int j=0;j< types.length; j++)
                {
                    results =results + '\u001e'+ protocols[i]+"="+types[j]   ;
                }
            }
            catch(Exception ex)
		    {
                results =results +  '\u001e'+ protocols[i]+"="+ex.getMessage();
            }
        }

        return results;
    }

    /**
     * Run a long integer arithmetic loop.
     * Currently does:  10^8 / (i*i).
     * @param iterations the number of loop iterations.
     * @return the performance score in milliseconds.
     */
    private static int timeLongLoop(long iterations)
    {
	// The loop result is compared with a fixed value; on a match the elapsed time is replaced by
	// 0, otherwise the measured milliseconds are returned.
	long testLongLoopInitValue = 100000000;
    	int correctResult = 4;

    	long startTime = System.currentTimeMillis();
    	int result = 0;
    	// For iterations = 10 the terms run from 10^8 / 100 = 1000000 for i = 10 up to 10^8 / 1 =
    	// 100000000 for i = 1.
    	long i = iterations;
    	while (i > 0)
	    {
	    	// i * i-- reads i before the decrement, so each step adds 10^8 / (i*i) for i = iterations
	    	// down to 1. The product is a long, so 500000 squared does not overflow.
	    	result = result + (int)(testLongLoopInitValue / (i * i--));
    	}
    	long duration = System.currentTimeMillis() - startTime;
    	if (result == correctResult)
	    {
	    	duration = 0;
    	}
    	return (int)duration;
    }

// CPU measure code
private String performanceReport()
{

        // Loop count and duration of the last CPU measurement.
        int num = 10;
        // Holds the last CPU run's duration, which the report prints next to num.
        long time;
        {
            // Give a min value in case it is interrupted.
            cpuMhz = 0;
            // Grows num until a measureCpu run takes at least 1500 ms and returns non-zero.
            // Example: quick runs go 10, 100, 1000 and so on; a 100000-loop run of 500 ms gives n
            // = 100000 * 1500 / 500 * 12 / 10 + 1 = 360001, which is used next because 500 <= 750
            // and n > num. A run between 750 and 1500 ms doubles num.
            do
            {
                // If growing num has wrapped it below zero, the run uses Integer.MAX_VALUE and the
                // loop condition stops after it.
                if (num < 0)
                    num = Integer.MAX_VALUE;
                long time0 = System.currentTimeMillis();
                cpuMhz = measureCpu(num);
                long time1 = System.currentTimeMillis();
                Thread.yield();
                // The time is taken around the call, so it includes the call itself as well as the
                // counting loop.
                time = (time1 - time0);
                if (time < 50)
                {   // Too short time, use 10 times longer path.
                    num *= 10;
                }
                else if (time < 1500)
                {   // Estimate how much longer to run the number of loops.
                    int n = (int)(num * 1500 / time) * 12 / 10 + 1;
                    if ((time <= 750) && (n > num))
                    {   // Do it at most twice as long as last time.
                        num = n;
                    }
                    else
                    {   // To short time measured, try again.
                        num *= 2;
                    }
                }
            }
            // Repeat until a non-zero result over a long enough time.
            while ((cpuMhz == 0 || time < 1500) && num != Integer.MAX_VALUE);

            // Alternative estimate.
            cpuMhzAlt = cpuMhz*18;

            // Make shorter test (not so accurate).
            speedScore = timeLongLoop(10);
            // Make a test that takes a medium time on fast devices.
            speedScore = 400000 / timeLongLoop(500000);
        }

        {
            // Same adaptive scheme as the CPU loop, applied to readSize passes over the 256-int
            // buffer, starting at 100 passes.
            int readSize = 100;
            final int READ_SIZE_MAX = Integer.MAX_VALUE;
            long timeElapsed;
            for (;;)
            {
                // Once readSize *= 10 overflows to zero or below, a final run uses
                // Integer.MAX_VALUE and the loop exits after it.
                if (readSize <= 0)
                    readSize = READ_SIZE_MAX;
                timeElapsed =timeArrayRead(readSize);
                Thread.yield();
                    if (readSize != READ_SIZE_MAX)
                    {
                        if (timeElapsed < 50)
                        {   // Too short time, use 10 times longer path.
                            readSize *= 10;
                        }
                        else if (timeElapsed < 1500)
                        {   // Estimate how much longer to run the number of loops.
                            int n = (int)(readSize * 1500 / timeElapsed) * 12 / 10 + 1;
                            if ((timeElapsed <= 750) && (n > readSize))
                            {   // Do it at most twice as long as last time.
                                readSize = n;
                            }
                            else
                            {   // To short time measured, try again.
                                readSize *= 2;
                            }
                        }
                        else
                        {   // Long enough time, exit loop.
                            break;
                        }
                    }
                // On exit the speed below works out to readSize * 1000 / timeElapsed, because the
                // 1024 factors cancel. For example, 60001 runs in 1500 ms give 40000.
                if (readSize == READ_SIZE_MAX)
                    break;
                if (timeElapsed >= 1500)
                    break;
            }
            // Read speed for readSize in timeElapsed ms:
            readSpeed = (int)(1024l * readSize * 1000
                / timeElapsed / 1024);
        }

        // Repeat for Copy measurement.
        {

            // Copy speed uses the same adaptation, with timeArrayCopy as the timed work.
            int copySize = 100;
            final int COPY_SIZE_MAX = Integer.MAX_VALUE;
            long timeElapsed;
            for (;;)
            {
                if (copySize <= 0)
                    copySize = COPY_SIZE_MAX;
                timeElapsed = timeArrayCopy(copySize);
                Thread.yield();
                if (copySize != COPY_SIZE_MAX)
                {
                    if (timeElapsed < 50)
                    {   // Too short time, use 10 times longer path.
                        copySize *= 10;
                    }
                    else if (timeElapsed < 1500)
                    {   // Estimate how much longer to run the number of loops.
                        int n = (int)(copySize * 1500 / timeElapsed) * 12 / 10 + 1;
                        if ((timeElapsed <= 750) && (n > copySize))
                        {   // Do it at most twice as long as last time.
                            copySize = n;
                        }
                        else
                        {   // To short time measured, try again.
                            copySize *= 2;
                        }
                    }
                    else
                    {   // Long enough time, exit loop.
                        break;
                    }
                }
                // copySpeed below uses the same formula as readSpeed: copySize * 1000 /
                // timeElapsed.
                if (copySize == COPY_SIZE_MAX)
                    break;
                if (timeElapsed >= 1500)
                    break;
            }
            // Copy speed for copySize in timeElapsed ms:
            copySpeed = (int)(1024l * copySize * 1000
                / timeElapsed / 1024);
        }

        // The same again, write this time.
        {
            // Target writing speed.
            int writeSize = 100;
            // Write speed uses the same adaptation, with timeArrayWrite as the timed work.
            final int WRITE_SIZE_MAX = Integer.MAX_VALUE;

            long timeElapsed;
            for (;;)
            {
                if (writeSize <= 0)
                    writeSize = WRITE_SIZE_MAX;
                timeElapsed = timeArrayWrite(writeSize);

                Thread.yield();
                if (writeSize != WRITE_SIZE_MAX)
                {
                    if (timeElapsed < 50)
                    {   // Too short time, use 10 times longer path.
                        writeSize *= 10;
                    }
                    else if (timeElapsed < 1500)
                    {   // Estimate how much longer to run the number of loops.
                        int n = (int)(writeSize * 1500 / timeElapsed) * 12 / 10 + 1;
                        if ((timeElapsed <= 750) && (n > writeSize))
                        {   // Do it at most twice as long as last time.
                            writeSize = n;
                        }
                        else
                        {   // To short time measured, try again.
                            writeSize *= 2;
                        }
                    }
                    else
                    {   // Long enough time, exit loop.
                        break;
                    }
                }
                if (writeSize == WRITE_SIZE_MAX)
                    break;
                if (timeElapsed >= 1500)
                    break;
            }
            // Write speed for writeSize in timeElapsed ms:
            writeSpeed = (int)(1024l * writeSize * 1000
                / timeElapsed / 1024);
        }

        StringBuffer readSpeedText = new StringBuffer();
        StringBuffer writeSpeedText = new StringBuffer();
        StringBuffer copySpeedText = new StringBuffer();

        int kb;
        int bytes;

        // kbyte per sec:
        kb = readSpeed / 1024;
        // Formats readSpeed as whole units of 1024 plus a three-digit fraction. Example: 40000
        // gives kb = 39, remainder 40000 - 39936 = 64, 64 * 1000 / 1024 = 62, padded to '062', so
        // the text is 39, label 26, 062.
        readSpeedText.append(kb);
        readSpeedText.append(strings.getText(26));
        bytes = readSpeed - (kb * 1024); // <1024
        {
            // The remainder is below 1024, so the scaled value is at most 999 and fills at most
            // three digits after padding.
            bytes = bytes * 1000 / 1024; // Calculate thousands.
            // Make a leading zero pad.
            {
                String s = Integer.toString(bytes);
                int pad = 3 - s.length();
                for (; pad > 0; pad--)
                {
                    readSpeedText.append('0');
                }
                readSpeedText.append(s);
            }
        }

        kb = writeSpeed / 1024;
        // Same formatting as the read speed.
        writeSpeedText.append(kb);
        writeSpeedText.append(strings.getText(26));
        bytes = writeSpeed - (kb * 1024); // <1024
        {
            bytes = bytes * 1000 / 1024; // Calculate thousands.
            // Make a leading zero pad.
            {
                String s = Integer.toString(bytes);
                int pad = 3 - s.length();
                for (; pad > 0; pad--)
                {
                    writeSpeedText.append('0');
                }
                writeSpeedText.append(s);
            }
        }

        // CopySpeed: kbyte per sec:
        kb = copySpeed / 1024;
        // Same formatting again, for the copy speed.
        copySpeedText.append(kb);
        copySpeedText.append(strings.getText(26));
        bytes = copySpeed - (kb * 1024); // <1024
        {
            bytes = bytes * 1000 / 1024; // Calculate thousands.
            // Make a leading zero pad.
            {
                String s = Integer.toString(bytes);
                int pad = 3 - s.length();
                for (; pad > 0; pad--)
                {
                    copySpeedText.append('0');
                }
                copySpeedText.append(s);
            }
        }



        // display localized version
        String results =  "SPEED|"+  '\u001e'+  strings.getText(52) + speedScore +strings.getText(56)
        + readSpeedText.toString() + strings.getText(25)+"/s"
        + strings.getText(57)+writeSpeedText.toString()+strings.getText(25)+"/s"
        + strings.getText(113)+copySpeedText.toString()+strings.getText(25)+"/s"
        + strings.getText(48) +(cpuMhz / 10)+strings.getText(26) +(cpuMhz - (cpuMhz / 10) * 10)+ "MHz"
        + strings.getText(51) +(cpuMhzAlt / 10)+strings.getText(26) +(cpuMhzAlt - (cpuMhzAlt / 10) * 10)+ "MHz"
        + strings.getText(49) +num+strings.getText(50) +time+"ms";


        // cpuMhz of 600 appears as 60, label 26, 0, then MHz; the replace step turns any ':' in
        // the label texts into '=' and any newline into a separator.
        return  (results.replace(':','=')).replace('\n', '\u001e');

}

    /**
     * Counts down from iterations - 1 to 1, adding 2 for each even value, so count = 2 + 2 *
     * floor((iterations - 1) / 2); for 10 that is 2 + 2 * 4 = 10.
     */
    private static int measureCpu(int iterations)
    {

        // a long, since for iterations = Integer.MAX_VALUE count passes the int range
        long count = 2;
        int i = iterations;
        long time = System.currentTimeMillis();
        for (;;)
        {
            i--;
            if (i == 0)
                break;
            if ((i & 1) == 0)
            {
                count += 2;
            }
        }
        time = System.currentTimeMillis() - time;
        int value = 0;
        if (time != 0)
        {
            // value is 6 * count / 10 per elapsed millisecond, then rounded to the nearest ten and
            // divided by 10. Example: count 10000000 over 1000 ms gives 6000, returned as 600; a
            // non-zero time never returns less than 1, and a zero time returns 0, which keeps the
            // caller's loop running.
            value = (int)(6l * count / 10 / time);
            // Round up (not to get 0):
            if ((value - (value / 10) * 10) >= 5)
                value += 10;
            value = value / 10;
            if (value == 0)
                value = 1;
        }

        return value;
    }



    /**
     * Refills fillBuffer with 0 to 255, then times passes that each sum all 256 ints; with num =
     * iterations + 1 and the pre-decrement, 0 iterations gives no pass and 3 gives three.
     */
    private static long timeArrayRead(int iterations)
    {
        int[] tmpData = fillBuffer;
        for (int i = 255; i >= 0; i--)
            tmpData[i] = i;
        long time0 = System.currentTimeMillis();
        // Read the buffer; the sum of each pass is stored back so that the reads are kept.
        int num = iterations + 1;
        while (--num != 0)
        {
            int sum = 0;
            for (int i = 255; i >= 0; i--)
                sum += tmpData[i];
            tmpData[0] = sum;
        }
        long time1 = System.currentTimeMillis();

          return time1-time0;


    }


    private static long timeArrayCopy(int iterations)
    {

        // Each pass copies the first 255 ints of fillBuffer into copyBuffer, then writes one
        // element back plus 1, so the source changes between passes.
        int[] tmpData = fillBuffer;
        int[] copyData = copyBuffer;
        for (int i = 255; i >= 0; i--)
            tmpData[i] = i;
        int k = 0;
        long time0 = System.currentTimeMillis();
        // Iterations are adjusted in caller,
        // to determine iterations.
        int num = iterations + 1;
        while (--num != 0)
        {
            System.arraycopy(tmpData, 0, copyData, 0, tmpData.length - 1);
            tmpData[k] = copyData[k] + 1;
            k++;
            // k walks 0 to 254 and wraps, so it never reaches index 255, which arraycopy also
            // leaves out.
            if (k == ( tmpData.length - 1))
                k = 0;
        }

        long time1 = System.currentTimeMillis();
        return time1-time0;
    }


    private static long timeArrayWrite(int iterations)
    {
        // Each pass rewrites all 256 ints with their own index; only the loop time is returned, in
        // milliseconds.
        int[] tmpData = fillBuffer;
        for (int i = 255; i >= 0; i--)
            tmpData[i] = i;
        long time0 = System.currentTimeMillis();
        // Write the buffer. Iterations are adjusted in
        // caller, to determine iterations.
        int num = iterations + 1;
        while (--num != 0)
        {
            for (int i = 255; i >= 0; i--)
                tmpData[i] = i;
        }
        long time1 = System.currentTimeMillis();

        return time1-time0;

    }

// get screen details

    private String screenReport()
    {
        // Screen size, double buffering and pointer support come from a new BlankCanvas that is
        // never shown; colour and alpha values come from the Display.
        BlankCanvas canvas = new BlankCanvas();
        String str;
        Font fnt =  Font.getDefaultFont();
        String bPos = fnt.getBaselinePosition()+"";
        String height = fnt.getHeight()+"";
        // A duration of 0 asks for no flash or vibration; MIDP returns whether the backlight or
        // vibrator can be controlled, false also when this display is not in the foreground, and
        // that boolean is reported.
        String flash = display.flashBacklight(0)+"";
        String alpha = display.numAlphaLevels()+"";
        String vib = display.vibrate(0)+"";
        colorScreen = display.isColor();
        String yes = strings.getText(14);
        String no = strings.getText(15);

        numColors = display.numColors();
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        doubleBuffered = canvas.isDoubleBuffered();
        pointerEvents = canvas.hasPointerEvents();
        pointerMotionEvents = canvas.hasPointerMotionEvents();

        // Construct results.
        str = "SCREEN, FLASHLIGHT, VIBRATE|" + '\u001e';
        // colorScreen is printed as true or false, while the other three booleans use label texts
        // 14 and 15.
        str += strings.getText(13) +colorScreen +strings.getText(16)+numColors+strings.getText(17)
            +screenWidth+"x"+screenHeight+strings.getText(18)+(doubleBuffered ? yes : no) +strings.getText(19)+(
            pointerEvents ? yes : no) +strings.getText(20)+(pointerMotionEvents ? yes : no);

        str += '\u001e'+ "font.getBaselinePosition()" + '=' + bPos;
        str += '\u001e'+ "font.getHeight()" + '=' + height;
        str += '\u001e'+ "display.flashBacklight()" + '=' + flash;
        str += '\u001e'+ "display.numAlphaLevels()" + '=' + alpha;
        str += '\u001e'+ "display.vibrate()" + '=' + vib;


        return  (str.replace(':', '=')).replace('\n', '\u001e');
    }


    /**
     * Asks for a 51200-character TextBox and TextField; the implementation may grant less, and
     * getMaxSize gives what was granted. A granted 51200 is written as label text 46, anything
     * else as the number.
     */
    private String inputLimitsReport()
    {
        TextBox tb;
        TextField tf;
        String str;
        int actualMax;
        String noLimit = strings.getText(46);
        str = "INPUT LIMITS|";

        // Construct results.
        // TextBox
        tb = new TextBox("", null, 51200, TextField.ANY);
        actualMax = tb.getMaxSize();
        if (actualMax != 51200)
            str +=   '\u001e'+ strings.getText(44) + actualMax;
        else
            str +=   '\u001e'+ strings.getText(44)+noLimit;
        // TextField
        tf = new TextField("", null, 51200, TextField.ANY);
        actualMax = tf.getMaxSize();
        if (actualMax != 51200)
            str += strings.getText(45)+actualMax;
        else
            str += strings.getText(45)+noLimit;
        return (str.replace(':', '=')).replace('\n', '\u001e');
    }



    /**
     * Get the system memory size.
     * @return a report string.
     */
    private static String memoryReport()
    {
        // Both values are in bytes at the moment of the call; free memory reflects what the
        // earlier probes left allocated.
        String str;

        str = "SYSTEM MEMORY|";
        // Construct results.


        str += '\u001e'+ "total=" + Runtime.getRuntime().totalMemory();

        str += '\u001e'+ "free=" + Runtime.getRuntime().freeMemory();

        return str;
    }

}
