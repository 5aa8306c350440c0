import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class Calibrator extends MIDlet implements CommandListener{
   
    // make the commands available at class level
    Command exitCommand; 
    Command backCommand; 
    Command postCommand; 
    Command commentsCommand; 
    Command continueCommand; 

    // the main menu of the application is a list
    private List mainMenu;
    String encodedInfo;
    TextBox commentsBox;
    DeviceProbe benchmark;
    
    ChoiceGroup ratingGroup;

    /**
     * Runs again after every resume; the menu is built only once, so a resume keeps the current
     * screen.
     */
    public final void startApp(){
	if (mainMenu != null) return;
	// build the list, and add it to the screen
	mainMenu = new List("Main Menu",
			    List.IMPLICIT, 
			    new String[]{"Start Optimised Test",
					 "Start Basic Test"},
			    null);
	// create and add the exit command
	exitCommand = new Command("Exit", Command.EXIT, 1);	
	mainMenu.addCommand(exitCommand);
	mainMenu.setCommandListener(this);
	// set the list as the current screen
	Display.getDisplay(this).setCurrent(mainMenu);
    }

    
    public final void pauseApp(){
    }
    
    public final void destroyApp(boolean unconditional){
	// A null displayable asks the device to move the application to the background.
	Display.getDisplay(this).setCurrent(null);
    }

    /**
     * Commands are matched by identity, so only the most recently created continue and post
     * commands match; exit skips the whole chain and is handled last.
     */
    public final void commandAction(Command c, Displayable d){

	Display display = Display.getDisplay(this); 
	// get the index from the list selection
	int selectedChoice = mainMenu.getSelectedIndex();
	System.out.println(c);
	// branch based on the command, then on the list choice 

if (c== continueCommand){		
	// rate the phone out of 10 stars
	    Form ratePhone = new Form("Phone Rating out of 10");
	    String ratingList[] = new String[10];  
	    // Entry i reads i+1 stars, so picking "7 Stars" posts Rating=6.
	    for (int i=0; i<10; i++) ratingList[i] = (i+1) + " Stars";
	    ratingGroup = new ChoiceGroup(
					  "Pop-Up",
					  Choice.POPUP,
					  ratingList, null
					 );
	    ratePhone.append(ratingGroup);
	    ratePhone.addCommand(backCommand);
	    postCommand = new Command("Post Results", Command.OK, 1);
	    ratePhone.addCommand(postCommand);	   
	    ratePhone.setCommandListener(this);
	    display.setCurrent(ratePhone);
} else 
if (c== commentsCommand){		
	// let the user add comments on the phone
	commentsBox = new TextBox("Comments on the Phone", "", 512, TextField.ANY);
	commentsBox.setTicker(new Ticker("If you like you can add your own comments on the phone. What do you like and dislike about it? Add your name at the end if you wish."));
	continueCommand = new Command("Continue>", Command.OK, 0);
	commentsBox.addCommand(backCommand);
	commentsBox.addCommand(continueCommand);
	commentsBox.setCommandListener(this);
	display.setCurrent(commentsBox);
}else
if (c== postCommand){		
	// post results to the website
	//first, encode Comments and summary of configuration:
	String post= TextFactory.encode("\n"+commentsBox.getString().replace('\n',(char)29)
	//newlines in the comments are replaced by the character 29 (Group Separator), \n separates the fields
	+"\nRating="+ratingGroup.getSelectedIndex()+"\n"+(new Date()).getTime());
	// Needs a finished benchmark plus the comments and rating screens already built; the results
	// come first in the posted text.
	encodedInfo = TextFactory.encode(benchmark.results.toString()); 
	// Posting runs in its own thread so the network call does not block this command callback.
	new PostThread(encodedInfo+post, benchmark.platform, this).start();
	//the real message wil be displayed by the PostThread.
} else
if (c== backCommand){ 		
	// go back to the main menu
		display.setCurrent(mainMenu);
	} else if (c != exitCommand && selectedChoice==1) {
		benchmark = new DeviceProbe(display, this, false);
		benchmark.start();
	} else if (c != exitCommand && selectedChoice==0) {
		benchmark = new DeviceProbe(display, this, true);
		benchmark.start();
	}

	// exit command hit.  Destroy and notify
	if(c == exitCommand){
	    // notifyDestroyed does not call destroyApp, so the display is released here first.
	    destroyApp(true);
	    notifyDestroyed();
	}
    }
}
