public abstract class TextTable {

  protected final String[] texts = new String[131];
  
  protected TextTable() {}

  // loads the class TxtXX for the first 2 letters of lang, or the default texts
  public static TextTable load(String lang) throws Exception{
      try{
	      // "fr_FR" loads Txtfr; a null or one-letter lang throws and falls back to a.
	      return (TextTable)Class.forName("Txt"+lang.substring(0,2)).newInstance();
      }catch( Exception e ) {
	      return (TextTable)Class.forName("a").newInstance();
      }
  }

  public final String getText(int i) {
      return texts[i];
  }

}
