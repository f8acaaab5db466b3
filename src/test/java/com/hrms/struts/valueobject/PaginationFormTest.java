/*
 * Checks PaginationForm's selection over four items split into 2 pages. An item ticked and then
 * unticked is not returned. A form serialized and read back, as a session would restore it, still
 * records selections once reloadSelect has been called on it.
 */
package com.hrms.struts.valueobject;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/**
 * The selection of a paged list: an item ticked and unticked again on its page is not handed back.
 */
public class PaginationFormTest {

	@Test
	public void untickedItemIsNotSelected() throws Exception {
		PaginationForm form = new PaginationForm();
		form.setPageCount(2);
		form.setList(new ArrayList(Arrays.asList(new String[] { "a", "b", "c", "d" })));
		// Indices 0 and 1 are the items a and b.
		form.setSelect(0, true);
		form.setSelect(1, true);
		form.setSelect(1, false);
		assertEquals(Arrays.asList(new String[] { "a" }), form.getSelectedList());
	}

	@Test
	public void selectionWorksOnAFormRestoredWithItsSession() throws Exception {
		PaginationForm form = new PaginationForm();
		form.setPageCount(2);
		form.setList(new ArrayList(Arrays.asList(new String[] { "a", "b", "c", "d" })));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A Java serialization round trip stands for the session storing the form and reading it
		// back.
		new ObjectOutputStream(bytes).writeObject(form);
		form = (PaginationForm) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// reloadSelect is called on the restored form before setSelect; the test relies on that
		// order.
		form.reloadSelect();
		form.setSelect(0, true);
		assertEquals(Arrays.asList(new String[] { "a" }), form.getSelectedList());
	}
}
