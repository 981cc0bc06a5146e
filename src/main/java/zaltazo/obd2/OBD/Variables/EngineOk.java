/*
 * Reads the byte after 4101 and shows "-" when unread, the severe-fault text above 127, the
 * maintenance text from 1 to 127, and otherwise Ok.
 */
package zaltazo.obd2.OBD.Variables;

public class EngineOk extends StandardVariable {

	@Override
	public void update(String initString) {
		
		commandResultFloat=getValueODBString(initString,"4101",2,1);
	}

	@Override
	public String toString() {
		
		String str="Ok";
	
		if (commandResultFloat==-1)
			str="-";
		else{
			if (commandResultFloat>127)
				str="Defeito Grave!";
			else{
				if (commandResultFloat>0)
					str="Manutenção!";

			}
			
		}
		
		return str;
	}
}
