/*
 * Shows a card with a description, an operational-mode warning and Enable/Disable buttons that
 * switch the Remote Control feature on or off. Pressing a button stores the new value in the
 * settings, turns remote-control filtering on and notifies every SetupRemoteControlListener
 * through the event manager. It then re-enables only the button for the opposite choice. Widgets
 * are rebuilt on each enter, so state must be applied after initComponents.
 */
package com.ur.polyscope.safety.remotecontrol.ui;

import com.ur.polyscope.safety.remotecontrol.RemoteControl;
import com.ur.polyscope.safety.remotecontrol.RemoteControlSettings;
import com.ur.polyscope.safety.remotecontrol.internal.TextResource;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.resources.ImageResource;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.ActionDefinition;
import com.ur.swing.CardPanel;
import com.ur.swing.FormBuilder;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.swing.HTML;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * GUI component to enable/disable remote control.
 */
public class SetupRemoteControlPanel extends CardPanel {

    /**
     * Internal names for the enable and disable actions, made unique by appending this class's
     * fully qualified name.
     */
    public final static String ENABLE = "enable." + SetupRemoteControlPanel.class.getName();
    public final static String DISABLE = "disable." + SetupRemoteControlPanel.class.getName();
    /**
     * Shared preferred size for both buttons, 220 by 50 pixels.
     */
    private final static Dimension BUTTON_PREFERRED_SIZE = new Dimension(220, 50);
    private final ViewContext viewContext;
    private final TextResource textResource;
    private final RemoteControlSettings settings;
    private final EventManager eventManager;
    private final UserAccessControl userAccessControl;
    private final RemoteControl remoteControl;
    /**
     * Package-visible and reassigned by every initComponents call, so references held elsewhere go
     * stale after enter.
     */
    JButton enableButton;
    JButton disableButton;
    JLabel warningLabel;

    /**
     * Creates a panel to setup Remote Control. It allows to enable or disable
     * Remote Control through buttons.
     *
     * @param viewContext The context.
     * @param textResource The resources responsible to display the labels.
     * @param settings The controller in charge of changing and getting the
     * current Remote Control setting.
     * @param eventManager Fires an event when setup is changed.
     * @param userAccessControl The controller that oversees the current user.
     * In this situation for getting the current operational mode source.
     * @param remoteControl The controller that takes care of instructions
     * coming from the Remote Control.
     */
    @Inject
    public SetupRemoteControlPanel(ViewContext viewContext,
            TextResource textResource,
            RemoteControlSettings settings,
            EventManager eventManager,
            UserAccessControl userAccessControl,
            RemoteControl remoteControl) {
        this.viewContext = viewContext;
        this.textResource = textResource;
        this.settings = settings;
        this.eventManager = eventManager;
        this.userAccessControl = userAccessControl;
        this.remoteControl = remoteControl;
        // Only the warning text is set here; button enablement is first synchronised with the
        // settings in enter.
        initComponents();
        toggleWarningText();
    }

    /**
     * Rebuilds the whole card: removeAll drops the previous form panel so initComponents does not
     * stack a second one, then button states and warning text are applied to the new instances,
     * which is why they must follow initComponents.
     */
    public void enter(Object argument) {
        removeAll();
        initComponents();
        toggleButtons();
        toggleWarningText();
    }

    /**
     * Picks the warning by operational mode source: NONE selects the text for running without
     * operational modes, any other source selects the text for running with them.
     */
    private void toggleWarningText() {
        if (userAccessControl.getCurrentOperationalModeSource() == OperationalModeSource.NONE) {
            warningLabel.setText(HTML.html(textResource.remoteControlWithoutOperationalModesWarning()));
        } else {
            warningLabel.setText(HTML.html(textResource.remoteControlWithOperationalModesWarning()));
        }
    }

    /**
     * Creates fresh labels and buttons and lays them out: the description spanning two rows and
     * four columns, spacers, the warning panel with the same span, more spacers, then a spacer and
     * the two buttons spanning two rows each.
     */
    private void initComponents() {
        setLayout(new BorderLayout(5, 5));
        setBorder(new CardBorder(textResource.remoteControlAction()));
        setBackground(UIManager.getColor("CardPanel.background"));
        WidgetFactory widgetFactory = viewContext.createWidgetFactory();
        URFontFactory fontFactory = viewContext.getFontFactory();
        JLabel descriptionLabel = widgetFactory.createLabel(HTML.html(textResource.remoteControlDescription()));
        descriptionLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Size.MEDIUM));
        // Created empty; its text is filled in by toggleWarningText after initComponents returns.
        warningLabel = widgetFactory.createLabel("");
        warningLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.ITALIC, URFontFactory.Size.SMALL));
        warningLabel.setIcon(ImageResource.formWarning());
        JPanel warningPanel = new JPanel(new BorderLayout());
        warningPanel.setBorder(new LineBorder(UIManager.getColor("CardPanel.background")));
        warningPanel.add(warningLabel, BorderLayout.CENTER);
        enableButton = widgetFactory.createButton(new RemoteControlEnableAction());
        enableButton.setPreferredSize(BUTTON_PREFERRED_SIZE);
        disableButton = widgetFactory.createButton(new RemoteControlDisableAction());
        disableButton.setPreferredSize(BUTTON_PREFERRED_SIZE);

        add(viewContext.createFormBuilder()
                .component(descriptionLabel, FormBuilder.PanelConstraints.SPAN_2_ROWS, FormBuilder.PanelConstraints.SPAN_4_COLUMNS)
                .end(2)
                .spacer()
                .end()
                .spacer()
                .end()
                .component(warningPanel, FormBuilder.PanelConstraints.SPAN_2_ROWS, FormBuilder.PanelConstraints.SPAN_4_COLUMNS)
                .end(2)
                .spacer()
                .end()
                .spacer()
                .end()
                .spacer()
                .component(enableButton, FormBuilder.PanelConstraints.SPAN_2_ROWS)
                .component(disableButton, FormBuilder.PanelConstraints.SPAN_2_ROWS)
                .end(3)
                .end()
                .getPanel(), BorderLayout.CENTER);
    }

    /**
     * Order matters: the setting is stored first, filtering is switched on whether enabling or
     * disabling, and only then are listeners notified; RemoteControlProfileButtonManager, for
     * example, shows a tooltip on true and ignores false.
     */
    private void setRemoteControlEnabled(final boolean enabled) {
        settings.setRemoteControlEnabled(enabled);
        // Filter remote control as soon as change the setting
        remoteControl.setFiltering(true);
        eventManager.fireEvent(SetupRemoteControlListener.class, new NotificationStrategy<SetupRemoteControlListener>() {
            @Override
            public void notify(SetupRemoteControlListener listener) {
                listener.remoteControlSetupChanged(enabled);
            }
        });
    }

    /**
     * Keeps exactly one button usable: with Remote Control enabled in the settings, Disable is
     * enabled and Enable is disabled, and the reverse when it is off.
     */
    private void toggleButtons() {
        boolean isEnabled = settings.isRemoteControlEnabled();
        disableButton.setEnabled(isEnabled);
        enableButton.setEnabled(!isEnabled);
    }

    /**
     * Inline action behind the Enable button, labelled from the text resource and registered under
     * ENABLE.
     */
    private class RemoteControlEnableAction extends AbstractActionDefinition {

        private RemoteControlEnableAction() {
            putValue("Function", ActionDefinition.Function.INLINE_ACTION);
            putValue("InternalName", ENABLE);
            putValue(NAME, textResource.remoteControlEnable());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Buttons are refreshed by reading the settings back, not from the argument, so they
            // follow whatever isRemoteControlEnabled reports after the change.
            setRemoteControlEnabled(true);
            toggleButtons();
        }
    }

    /**
     * Mirror of the enable action, registered under DISABLE and storing false.
     */
    private class RemoteControlDisableAction extends AbstractActionDefinition {

        private RemoteControlDisableAction() {
            putValue("Function", ActionDefinition.Function.INLINE_ACTION);
            putValue("InternalName", DISABLE);
            putValue(NAME, textResource.remoteControlDisable());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            setRemoteControlEnabled(false);
            toggleButtons();
        }
    }
}
