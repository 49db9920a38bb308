/*
 * Registers the FIX ATDL configuration description as this descriptor's only entry. It returns it
 * in an immutable one-element list.
 */
package configdescriptor;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.fixatdl.config.FixAtdlConfigDescriptor;

import java.util.Collections;
import java.util.List;

public class BrokerAtdlConfigDescriptor implements ConfigDescriptor {
	private static final long serialVersionUID = 1L;

	public List<ConfigDescription> getConfigDescriptions() {
		return Collections.singletonList(FixAtdlConfigDescriptor.getConfigDescription());
	}
}
