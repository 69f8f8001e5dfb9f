/*
 * Checks that checkNotNull lets a non-null value pass and, for null, throws a NullPointerException
 * named after the argument whose trace starts in the caller, not in NullChecks.
 */
package util.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NullChecksTest {

	@Test
	public void throwsForNullWithTraceStartingAtTheCaller() {
		NullChecks.checkNotNull("x", "name");
		try {
			NullChecks.checkNotNull(null, "name");
			fail();
		} catch (NullPointerException e) {
			assertEquals("name must not be null", e.getMessage());
			StackTraceElement top = e.getStackTrace()[0];
			assertEquals(NullChecksTest.class.getName(), top.getClassName());
			assertEquals("throwsForNullWithTraceStartingAtTheCaller", top.getMethodName());
		}
	}
}
