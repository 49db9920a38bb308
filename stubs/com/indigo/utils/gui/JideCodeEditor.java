/* Stand-in for the host's JideCodeEditor (com.indigo.utils.gui): a plain text editor (a JTextArea
   in a scroll pane) with clipboard, find, replace, go-to-line, undo and redo. */
package com.indigo.utils.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

import com.jidesoft.editor.tokenmarker.XMLTokenMarker;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.TextComponentSearchable;

public class JideCodeEditor extends JPanel {
    private final JTextArea textArea = new JTextArea();
    private final JScrollPane scrollPane = new JScrollPane(textArea);
    private final UndoManager undoManager = new UndoManager();
    private Searchable searchable;
    private XMLTokenMarker tokenMarker;

    public JideCodeEditor() {
        super(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        textArea.getDocument().addUndoableEditListener(undoManager);
    }

    public String getText() {
        return textArea.getText();
    }

    public void setText(String text) {
        textArea.setText(text);
    }

    public Document getDocument() {
        return textArea.getDocument();
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // Called by the look and feel before the fields are set.
        if (textArea != null) {
            textArea.setFont(font);
        }
    }

    public XMLTokenMarker getTokenMarker() {
        return tokenMarker;
    }

    public void setTokenMarker(XMLTokenMarker tokenMarker) {
        this.tokenMarker = tokenMarker;
    }

    /** 0 is "as needed"; other values are JScrollPane's policies. */
    public void setHorizontalScrollBarPolicy(int policy) {
        scrollPane.setHorizontalScrollBarPolicy(policy == 0 ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED : policy);
    }

    public void setVerticalScrollBarPolicy(int policy) {
        scrollPane.setVerticalScrollBarPolicy(policy == 0 ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED : policy);
    }

    /** The component to lay out: the editor itself. */
    public Component createOverlay() {
        return this;
    }

    public Searchable getSearchable() {
        if (searchable == null) {
            searchable = new TextComponentSearchable(textArea);
        }
        return searchable;
    }

    public void clipboardCut() {
        textArea.cut();
    }

    public void clipboardCopy() {
        textArea.copy();
    }

    public void clipboardPaste() {
        textArea.paste();
    }

    public void find() {
        String text = JOptionPane.showInputDialog(this, "Find:", textArea.getSelectedText());
        if (text != null && text.length() > 0) {
            selectNext(text);
        }
    }

    private boolean selectNext(String text) {
        String content = textArea.getText();
        int index = content.indexOf(text, textArea.getSelectionEnd());
        if (index < 0) {
            index = content.indexOf(text);
        }
        if (index >= 0) {
            textArea.select(index, index + text.length());
        }
        return index >= 0;
    }

    public void replace() {
        String text = JOptionPane.showInputDialog(this, "Find:", textArea.getSelectedText());
        if (text == null || text.length() == 0) {
            return;
        }
        String replacement = JOptionPane.showInputDialog(this, "Replace all \"" + text + "\" with:");
        if (replacement != null) {
            textArea.setText(textArea.getText().replace(text, replacement));
        }
    }

    public void promptGotoLine() {
        String line = JOptionPane.showInputDialog(this, "Go to line (1-" + textArea.getLineCount() + "):");
        if (line == null) {
            return;
        }
        try {
            int index = Math.max(0, Math.min(Integer.parseInt(line.trim()) - 1, textArea.getLineCount() - 1));
            textArea.setCaretPosition(textArea.getLineStartOffset(index));
            textArea.requestFocusInWindow();
        }
        catch (NumberFormatException e) {
            // not a number: stay where we are
        }
        catch (BadLocationException e) {
            // cannot happen: the line is within the text
        }
    }

    public void undo() {
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    public void redo() {
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
    }
}
