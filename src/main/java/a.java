/**
 * Fills each of the 131 slots of the inherited texts array, indices 0 to 130, with one English
 * string. getText(i) then returns texts[i] from either this class or a TxtXX class. TextTable.load
 * builds this class through Class.forName("a").newInstance() when no TxtXX class for the language
 * can be loaded, so the public no-argument constructor must stay.
 */
public final class a extends TextTable { // default English texts. A translation is a copy of this class named TxtXX, where XX is the first 2 letters of the locale
    /**
     * TextTable's field initializer has already created the 131-entry array when this body runs,
     * so every assignment lands in an existing slot.
     */
    public a() {
// getText looks texts up only by number, so each index must keep the same meaning in every TxtXX
// copy. Otherwise a lookup would show the wrong label in that language.
texts[0] = "Language choice"; 
texts[1] = "Default: English"; 
texts[2] = "Quit"; 
texts[3] = "OK"; 
texts[4] = "Analyzing..."; 
texts[5] = "Platform: "; 
// Entries that start with "\n" begin a new line when appended to earlier text. A translation
// should keep the leading "\n" and any trailing spaces.
texts[6] = "\nConfiguration: "; 
texts[7] = "\nProfiles: "; 
texts[8] = "\nEncoding: "; 
texts[9] = "\nLocale: "; 
texts[10] = "Java environment "; 
texts[11] = "Version "; 
texts[12] = "\nScreen details "; 
texts[13] = "Color screen: "; 
texts[14] = "Yes"; 
texts[15] = "No"; 
texts[16] = "\nNumber of colors: "; 
texts[17] = "\nJava Canvas size: "; 
texts[18] = "\nDouble buffered: "; 
texts[19] = "\nTouch screen (or mouse): "; 
texts[20] = "\nPointer (stylus) motion events: "; 
texts[21] = "\nMemory details "; 
texts[22] = "Total RAM size (heap): "; 
texts[23] = "\nFree flash (RecordStore) size: "; 
// The unit strings are separate entries, so a translation can change a unit without touching the
// labels around it.
texts[24] = "kB"; 
texts[25] = "MB"; 
texts[26] = "."; 
texts[27] = "Results"; 
texts[28] = "\nKeyboard details "; 
texts[29] = "Auto-repeat held down key: "; 
texts[30] = "\nPhone explaination of the keys used in game mode "; 
texts[31] = "LEFT"; 
texts[32] = "RIGHT"; 
texts[33] = "UP"; 
texts[34] = "DOWN"; 
texts[35] = "FIRE"; 
texts[36] = "GAME_A"; 
texts[37] = "GAME_B"; 
texts[38] = "GAME_C"; 
texts[39] = "GAME_D"; 
texts[40] = "\nUse of the keys in game mode"; 
texts[41] = "nothing"; 
texts[42] = "unknown"; 
texts[43] = "\nInput limits "; 
texts[44] = "Full screen input (TextBox): "; 
texts[45] = "\nField input (TextField): "; 
texts[46] = "no limit"; 
texts[47] = "\nPerformance "; 
texts[48] = "\nJava virtual processor speed: "; 
texts[49] = "\nNumber of loops to find this result: "; 
texts[50] = "\nDuration of these loops: "; 
texts[51] = "\nAs fast as a PIII (without Java compiler) at "; 
texts[52] = "Computations performance: "; 
texts[53] = "Filters"; 
texts[54] = "Back"; 
texts[55] = "(maximum number of characters)\n"; 
texts[56] = "\nMemory read speed: "; 
texts[57] = "\nMemory write speed: "; 
texts[58] = "Screen demo"; 
texts[59] = "Monospace"; 
texts[60] = "Mono"; 
texts[61] = "Proportional"; 
texts[62] = "Prop"; 
texts[63] = "System"; 
texts[64] = "Syst"; 
texts[65] = "Small"; 
// Single-letter and short forms pair with the full word in the entry just before them.
texts[66] = "S"; 
texts[67] = "Large"; 
texts[68] = "L"; 
texts[69] = "Medium"; 
texts[70] = "M"; 
texts[71] = "Bold"; 
texts[72] = "B"; 
texts[73] = "Italic"; 
texts[74] = "I"; 
texts[75] = "Underline"; 
texts[76] = "U"; 
texts[77] = "Normal"; 
texts[78] = "Norm"; 
texts[79] = "Horizontal"; 
texts[80] = "H"; 
texts[81] = "Vertical"; 
texts[82] = "V"; 
texts[83] = "Background"; 
// The same "B" appears at 72, 84 and 90. Lookup is by index, so duplicate values are allowed and
// each index can be translated separately.
texts[84] = "B"; 
texts[85] = "Red"; 
texts[86] = "R"; 
texts[87] = "Green"; 
texts[88] = "G"; 
texts[89] = "Blue"; 
texts[90] = "B"; 
texts[91] = "Updating..."; 
texts[92] = "\nJTWI Version: "; 
texts[93] = "None"; 
texts[94] = "\nOptional ability to send/receive SMS with Java (WMA) "; 
texts[95] = "WMA compatible: "; 
texts[96] = "\nSMS center address: "; 
texts[97] = "\nOptional multimedia capabilities with Java (MMAPI) "; 
texts[98] = "MMAPI version: "; 
texts[99] = "Optional tests"; 
texts[100] = "Supports audio mixing "; 
texts[101] = "MMAPI streamable contents types "; 
// Index 350 repeats the "None" at index 341 but stays a separate entry, so the two can differ in a
// translation.
texts[102] = "None"; 
texts[103] = "Supports recording "; 
texts[104] = "Supports audio recording "; 
texts[105] = "Audio recording contents types "; 
texts[106] = "Supports video recording "; 
texts[107] = "Video recording contents types "; 
texts[108] = "Video snapshot recording contents types "; 
texts[109] = "\nOptional Java Bluetooth support "; 
texts[110] = "\nOptional Java 3D graphics support "; 
texts[111] = "\nOptional location capabilities with Java (GPS like) "; 
texts[112] = "Location API version: "; 
texts[113] = "\nMemory copy speed with arraycopy(): "; 
texts[114] = "\nAdvanced functionalities "; 
texts[115] = "Can the midlet pause itself and stay active in the background: "; 
texts[116] = "After displaying an image, the midlet will try to pause itself for 5 seconds. The midlet should disapears from the screen during the 5 seconds."; 
texts[117] = "Choose OK to continue"; 
// The leading space lets this sentence follow a number or label directly.
texts[118] = " The real value is bigger, the heap is growing depending of the midlet needs. Use the \"Optional tests\" to find the real maximum."; 
texts[119] = "Bluetooth and 3D graphics have been added at the bottom."; 
texts[120] = "\nCurrent time zone: "; 
texts[121] = "\nTime offset with GMT: "; 
texts[122] = "\nSupported time zones: "; 
texts[123] = "\nFree RAM size at startup: "; 
texts[124] = "Bluetooth"; 
texts[125] = "3D graphics"; 
texts[126] = "Real maximum RAM"; 
texts[127] = "Warning! Some of these tests could crash this program. In this case, run the tests again, but deselect the faulty test.\n"; 
texts[128] = " This is maximum value. The heap is growing depending of the midlet needs, the previous value was "; 
texts[129] = "\nMaximum size allocated before RAM full: "; 
// Index 130 is the last slot. Adding a text needs a larger array in TextTable; writing index 131
// would throw ArrayIndexOutOfBoundsException in this constructor.
texts[130] = "\nRecordStore speed "; 
    }
}
