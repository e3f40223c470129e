/*
 * Wires presenters into fragments. Builder checks that an ActivityModule and an AppComponent were
 * supplied, and the constructor runs initialize once to build a provider graph. Each inject method
 * then composes a presenter factory from those providers and hands it to a members injector for
 * the fragment. ApiClient and ContactRepository come from AppComponent through two adapter
 * providers that reject a null result. The six repository and sync providers are built on top of
 * those two, and ScheduleSync and GroupRepository also take scheduleRepositoryProvider. The
 * provider fields are assigned only in initialize, so every inject call draws on the same graph.
 */
package com.zennotec.cocallmobile.di.component;

import com.zennotec.cocall.base.BaseFragment_MembersInjector;
import com.zennotec.cocall.di.component.AppComponent;
import com.zennotec.cocall.di.module.ActivityModule;
import com.zennotec.cocall.model.db.ContactRepository;
import com.zennotec.cocall.model.http.ApiClient;
import com.zennotec.cocall.model.repository.CorpSyncService;
import com.zennotec.cocall.model.repository.CorpSyncServiceFactory;
import com.zennotec.cocall.model.repository.DataManagerFactory;
import com.zennotec.cocall.model.repository.DataManagerMembersInjector;
import com.zennotec.cocall.model.repository.FileTransferManager;
import com.zennotec.cocall.model.repository.GroupRepository;
import com.zennotec.cocall.model.repository.GroupRepositoryFactory;
import com.zennotec.cocall.model.repository.GroupRepositoryMembersInjector;
import com.zennotec.cocall.model.repository.MessageSyncService;
import com.zennotec.cocall.model.repository.MessageSyncServiceFactory;
import com.zennotec.cocall.model.repository.ScheduleRepository;
import com.zennotec.cocall.model.repository.ScheduleRepositoryFactory;
import com.zennotec.cocall.model.repository.ScheduleSync;
import com.zennotec.cocall.model.repository.ScheduleSyncFactory;
import com.zennotec.cocall.model.repository.ScheduleSyncMembersInjector;
import com.zennotec.cocall.presenter.AlbumPresenterFactory;
import com.zennotec.cocall.presenter.ChangePasswordPresenterFactory;
import com.zennotec.cocall.presenter.ChatBasePresenterFactory;
import com.zennotec.cocall.presenter.ChatPresenter_Factory;
import com.zennotec.cocall.presenter.ChatPresenter_MembersInjector;
import com.zennotec.cocall.presenter.ChatSettingPresenterFactory;
import com.zennotec.cocall.presenter.ChatSettingPresenterMembersInjector;
import com.zennotec.cocall.presenter.ContactGroupPresenterFactory;
import com.zennotec.cocall.presenter.ConversationListPresenterFactory;
import com.zennotec.cocall.presenter.ConversationListPresenterMembersInjector;
import com.zennotec.cocall.presenter.DetailPresenterFactory;
import com.zennotec.cocall.presenter.DirectoryPresenterFactory;
import com.zennotec.cocall.presenter.FileDownloadPresenterFactory;
import com.zennotec.cocall.presenter.FileDownloadPresenterMembersInjector;
import com.zennotec.cocall.presenter.FileListPresenterFactory;
import com.zennotec.cocall.presenter.FileManagePresenterFactory;
import com.zennotec.cocall.presenter.FileManagePresenterMembersInjector;
import com.zennotec.cocall.presenter.FilePresenter_Factory;
import com.zennotec.cocall.presenter.ForwardFilePresenterFactory;
import com.zennotec.cocall.presenter.ForwardFilePresenterMembersInjector;
import com.zennotec.cocall.presenter.HomePresenterFactory;
import com.zennotec.cocall.presenter.HttpPresenterFactory;
import com.zennotec.cocall.presenter.ImageCompressPresenterFactory;
import com.zennotec.cocall.presenter.LoginPresenterFactory;
import com.zennotec.cocall.presenter.LoginPresenterMembersInjector;
import com.zennotec.cocall.presenter.MessageListPresenterFactory;
import com.zennotec.cocall.presenter.MessageListPresenterMembersInjector;
import com.zennotec.cocall.presenter.MessageRepositoryFactory;
import com.zennotec.cocall.presenter.MessageRepositoryMembersInjector;
import com.zennotec.cocall.presenter.MisListPresenterFactory;
import com.zennotec.cocall.presenter.ModelPresenterFactory;
import com.zennotec.cocall.presenter.ModelPresenterMembersInjector;
import com.zennotec.cocall.presenter.NoticePresenter_Factory;
import com.zennotec.cocall.presenter.PasswordChangerFactory;
import com.zennotec.cocall.presenter.PasswordChangerMembersInjector;
import com.zennotec.cocall.presenter.PresenterFactory;
import com.zennotec.cocall.presenter.ReceiverPresenter_Factory;
import com.zennotec.cocall.presenter.ReceiverPresenter_MembersInjector;
import com.zennotec.cocall.presenter.ReceiverStatusPresenterFactory;
import com.zennotec.cocall.presenter.ReminderListPresenterFactory;
import com.zennotec.cocall.presenter.SchedulePresenterFactory;
import com.zennotec.cocall.presenter.SchedulePresenterMembersInjector;
import com.zennotec.cocall.presenter.SelectUnitPresenter_Factory;
import com.zennotec.cocall.presenter.SelectUnitPresenter_MembersInjector;
import com.zennotec.cocall.presenter.SendFilePresenterFactory;
import com.zennotec.cocall.presenter.SendFilePresenter_MembersInjector;
import com.zennotec.cocall.presenter.SessionPresenterFactory;
import com.zennotec.cocall.presenter.SessionPresenterFactoryDagger;
import com.zennotec.cocall.presenter.SessionPresenter_MembersInjector;
import com.zennotec.cocall.presenter.SettingsPresenterFactory;
import com.zennotec.cocall.presenter.ShareFilePresenterFactory;
import com.zennotec.cocall.presenter.ShareFilePresenterMembersInjector;
import com.zennotec.cocall.presenter.SimplePresenterFactory;
import com.zennotec.cocall.presenter.UserDetailPresenterFactory;
import com.zennotec.cocall.presenter.UserInfoPresenterMembersInjector;
import com.zennotec.cocall.presenter.UserInfoPresenter_Factory;
import com.zennotec.cocall.presenter.UserRepositoryMembersInjector;
import com.zennotec.cocall.presenter.VersionPresenterFactory;
import com.zennotec.cocall.presenter.VersionPresenterFactory2;
import com.zennotec.cocall.presenter.VideoThumbnailPresenterFactory;
import com.zennotec.cocall.util.IdWorker_Factory;
import com.zennotec.cocallmobile.ui.fragment.AboutFrag;
import com.zennotec.cocallmobile.ui.fragment.AboutFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.AddDisGroupFrag;
import com.zennotec.cocallmobile.ui.fragment.AddDisGroupFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.AppFrag;
import com.zennotec.cocallmobile.ui.fragment.AppFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ChangePwdFrag;
import com.zennotec.cocallmobile.ui.fragment.ChangePwdFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ChattingFrag;
import com.zennotec.cocallmobile.ui.fragment.ChattingFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.CheckFileFrag;
import com.zennotec.cocallmobile.ui.fragment.CheckFileFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.CheckedFileFrag;
import com.zennotec.cocallmobile.ui.fragment.CheckedFileFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ChooseFileFrag;
import com.zennotec.cocallmobile.ui.fragment.ChooseFileFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.CompanyListFrag;
import com.zennotec.cocallmobile.ui.fragment.CompanyListFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ContactDetailsFrag;
import com.zennotec.cocallmobile.ui.fragment.ContactDetailsFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ContactsFrag;
import com.zennotec.cocallmobile.ui.fragment.ContactsFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.CreateScheduleFrag;
import com.zennotec.cocallmobile.ui.fragment.CreateScheduleFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.DisGroupDetailsFrag;
import com.zennotec.cocallmobile.ui.fragment.DisGroupDetailsFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.FavDisGroupFrag;
import com.zennotec.cocallmobile.ui.fragment.FavDisGroupFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.FileManagerFrag;
import com.zennotec.cocallmobile.ui.fragment.FileManagerFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ForwardFrag;
import com.zennotec.cocallmobile.ui.fragment.ForwardFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.GesturePwdFrag;
import com.zennotec.cocallmobile.ui.fragment.GesturePwdFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.GesturePwdSettingFrag;
import com.zennotec.cocallmobile.ui.fragment.GesturePwdSettingFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.LoginFrag;
import com.zennotec.cocallmobile.ui.fragment.LoginFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.MainFrag;
import com.zennotec.cocallmobile.ui.fragment.MainFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.MessageFrag;
import com.zennotec.cocallmobile.ui.fragment.MessageFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.MusicFileFrag;
import com.zennotec.cocallmobile.ui.fragment.MusicFileFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.OtherFileFrag;
import com.zennotec.cocallmobile.ui.fragment.PhotoAlbumFrag;
import com.zennotec.cocallmobile.ui.fragment.PhotoFileFrag;
import com.zennotec.cocallmobile.ui.fragment.PhotoFileFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.PhotoItemFrag;
import com.zennotec.cocallmobile.ui.fragment.PhotoItemFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.RecentContactFrag;
import com.zennotec.cocallmobile.ui.fragment.RecentContactFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.RecommendFrag;
import com.zennotec.cocallmobile.ui.fragment.RecommendFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ScheduleConfirmDetailFrag;
import com.zennotec.cocallmobile.ui.fragment.ScheduleConfirmDetailFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ScheduleFrag;
import com.zennotec.cocallmobile.ui.fragment.ScheduleFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ScheduleUndisposedFrag;
import com.zennotec.cocallmobile.ui.fragment.ScheduleUndisposedFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.SearchMsgFrag;
import com.zennotec.cocallmobile.ui.fragment.SearchMsgFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.SendImgFrag;
import com.zennotec.cocallmobile.ui.fragment.SendImgFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ServiceMsgFrag;
import com.zennotec.cocallmobile.ui.fragment.ServiceMsgFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.SetGesturePwdFrag;
import com.zennotec.cocallmobile.ui.fragment.SetGesturePwdFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.SettingFrag;
import com.zennotec.cocallmobile.ui.fragment.SettingFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ShowImageFrag;
import com.zennotec.cocallmobile.ui.fragment.ShowImageFragMembersInjector;
import com.zennotec.cocallmobile.ui.fragment.ShowSearchMsgFrag;
import com.zennotec.cocallmobile.ui.fragment.ShowSearchMsgFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.TextFileFrag;
import com.zennotec.cocallmobile.ui.fragment.TextFileFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.UserInfoFrag;
import com.zennotec.cocallmobile.ui.fragment.UserInfoFrag_MembersInjector;
import com.zennotec.cocallmobile.ui.fragment.VideoFileFrag;
import com.zennotec.cocallmobile.ui.fragment.VideoFileFrag_MembersInjector;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Fragment 级依赖组件（依赖应用级 AppComponent）：每个 inject 方法用对应的 Presenter 工厂和注入器
 * 建出该 Fragment 的 Presenter 并写入 presenter 字段。网络接口和本地数据源取自 AppComponent，其余
 * 仓库类在本组件内按需新建。
 */
public final class AppComponentBuilder implements FragmentInjector {
    /**
     * Adapter over AppComponent.getHttpApi(). It is an input to every presenter factory below
     * except two: ReminderListPresenterFactory, which takes only scheduleSyncProvider, and
     * SimplePresenterFactory, which takes no provider.
     */
    private Provider<ApiClient> httpApiProvider;
    /**
     * Adapter over AppComponent.getDataSource(). It feeds every repository provider built in
     * initialize and each presenter factory that takes a second provider argument.
     */
    private Provider<ContactRepository> dataSourceProvider;
    /**
     * Injected as a member into ScheduleSync and GroupRepository through their members injectors,
     * and into many presenters the same way.
     */
    private Provider<ScheduleRepository> scheduleRepositoryProvider;
    private Provider<ScheduleSync> scheduleSyncProvider;
    private Provider<GroupRepository> groupRepositoryProvider;
    private Provider<FileTransferManager> fileTransferManagerProvider;
    private Provider<MessageSyncService> messageSyncServiceProvider;
    private Provider<CorpSyncService> corpSyncServiceProvider;

    /**
     * Private: instances come only from Builder.build(), which has already checked both inputs.
     */
    private AppComponentBuilder(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Java passes each field's current value, so a provider used before it is
     * assigned would be captured as null. The two AppComponent adapters therefore come first, and
     * scheduleRepositoryProvider is assigned before scheduleSync and groupRepository, which
     * consume it.
     */
    private void initialize(final Builder builder) {
        httpApiProvider = new HttpApiProvider(builder.appComponent);
        dataSourceProvider = new DataSourceProvider(builder.appComponent);
        scheduleRepositoryProvider = ScheduleRepositoryFactory.create(dataSourceProvider, httpApiProvider);
        // scheduleRepositoryProvider goes in through ScheduleSyncMembersInjector, so ScheduleSync
        // receives it as an injected member. The data source and API are its factory inputs.
        scheduleSyncProvider = ScheduleSyncFactory.create(
                ScheduleSyncMembersInjector.create(scheduleRepositoryProvider), dataSourceProvider, httpApiProvider);
        groupRepositoryProvider = GroupRepositoryFactory.create(
                GroupRepositoryMembersInjector.create(scheduleRepositoryProvider), dataSourceProvider, httpApiProvider);
        // IdWorker_Factory.create() is passed as the third member-injection provider. It is the
        // only dependency in this method not derived from AppComponent.
        fileTransferManagerProvider = DataManagerFactory.create(
                DataManagerMembersInjector.create(dataSourceProvider, httpApiProvider, IdWorker_Factory.create()));
        messageSyncServiceProvider = MessageSyncServiceFactory.create(dataSourceProvider, httpApiProvider);
        corpSyncServiceProvider = CorpSyncServiceFactory.create(dataSourceProvider, httpApiProvider);
    }

    @Override
    public void inject(MainFrag fragment) {
        // The presenter from VersionPresenterFactory is built from the ApiClient provider alone.
        // The no-op members injector means nothing is field-injected into it.
        MainFrag_MembersInjector.create(VersionPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(RecommendFrag fragment) {
        // Same shape as MainFrag, with SettingsPresenterFactory: the API provider only, and no
        // member injection.
        RecommendFragMembersInjector.create(SettingsPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(MessageFrag fragment) {
        // SessionPresenterFactoryDagger takes the API and data source. Its members injector adds
        // four more providers: schedule repository, group repository, message sync and file
        // transfer.
        MessageFrag_MembersInjector.create(SessionPresenterFactoryDagger.create(
                SessionPresenter_MembersInjector.create(scheduleRepositoryProvider, groupRepositoryProvider,
                        messageSyncServiceProvider, fileTransferManagerProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ServiceMsgFrag fragment) {
        // MisListPresenterFactory needs both AppComponent-backed providers but no member
        // injection.
        ServiceMsgFragMembersInjector.create(MisListPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(LoginFrag fragment) {
        // The login presenter gets group repository, message sync, corp sync and file transfer by
        // member injection, plus the API and data source. Together with MessageFrag, this is the
        // widest wiring in the class.
        LoginFrag_MembersInjector.create(LoginPresenterFactory.create(
                LoginPresenterMembersInjector.create(groupRepositoryProvider, messageSyncServiceProvider,
                        corpSyncServiceProvider, fileTransferManagerProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(AppFrag fragment) {
        // SimplePresenterFactory takes only a no-op injector, so this presenter depends on no
        // provider at all.
        AppFrag_MembersInjector.create(SimplePresenterFactory.create(MembersInjectors.noOp()))
                .injectMembers(fragment);
    }

    @Override
    public void inject(PhotoAlbumFrag fragment) {
        // No injector specific to this fragment is used. The factory goes straight to
        // BaseFragment_MembersInjector.injectPresenter, with file transfer injected into the
        // presenter.
        BaseFragment_MembersInjector.injectPresenter(fragment, SendFilePresenterFactory.create(
                SendFilePresenter_MembersInjector.create(fileTransferManagerProvider), httpApiProvider));
    }

    @Override
    public void inject(PhotoItemFrag fragment) {
        // The ModelPresenterFactory product gets file transfer as an injected member and the API
        // as its factory input.
        PhotoItemFragMembersInjector.create(ModelPresenterFactory.create(
                ModelPresenterMembersInjector.create(fileTransferManagerProvider), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(SendImgFrag fragment) {
        // ImageCompressPresenterFactory with the API provider and a no-op injector.
        SendImgFragMembersInjector.create(ImageCompressPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ShowImageFrag fragment) {
        // DetailPresenterFactory takes the API and data source, with no member injection.
        ShowImageFragMembersInjector.create(DetailPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(SettingFrag fragment) {
        // Uses VersionPresenterFactory2, which, unlike the VersionPresenterFactory used by
        // MainFrag, also takes the data source provider.
        SettingFragMembersInjector.create(VersionPresenterFactory2.create(
                MembersInjectors.noOp(), httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ChangePwdFrag fragment) {
        // ChangePasswordPresenterFactory, built from the API provider alone.
        ChangePwdFrag_MembersInjector.create(ChangePasswordPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(SetGesturePwdFrag fragment) {
        // ChatBasePresenterFactory with the API provider only.
        SetGesturePwdFragMembersInjector.create(ChatBasePresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(GesturePwdFrag fragment) {
        // UserDetailPresenterFactory with the API provider only.
        GesturePwdFrag_MembersInjector.create(UserDetailPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(AboutFrag fragment) {
        // This is SessionPresenterFactory, not the SessionPresenterFactoryDagger used by
        // MessageFrag. It takes only the API and injects no members.
        AboutFragMembersInjector.create(SessionPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ChattingFrag fragment) {
        // The FileManagePresenterFactory product gets schedule repository, group repository and
        // file transfer as members. The API and data source are its factory inputs.
        ChattingFrag_MembersInjector.create(FileManagePresenterFactory.create(
                FileManagePresenterMembersInjector.create(scheduleRepositoryProvider, groupRepositoryProvider,
                        fileTransferManagerProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(GesturePwdSettingFrag fragment) {
        // HomePresenterFactory with the API provider only.
        GesturePwdSettingFrag_MembersInjector.create(HomePresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ForwardFrag fragment) {
        // MessageListPresenterFactory takes the API and data source, and only the group repository
        // is member-injected.
        ForwardFrag_MembersInjector.create(MessageListPresenterFactory.create(
                MessageListPresenterMembersInjector.create(groupRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(UserInfoFrag fragment) {
        // Member-injects corp sync and the schedule repository on top of the API and data source.
        UserInfoFrag_MembersInjector.create(UserInfoPresenter_Factory.create(
                UserInfoPresenterMembersInjector.create(corpSyncServiceProvider, scheduleRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ScheduleFrag fragment) {
        // Only scheduleSyncProvider is member-injected; the API and data source are the factory
        // inputs.
        ScheduleFragMembersInjector.create(SchedulePresenterFactory.create(
                SchedulePresenterMembersInjector.create(scheduleSyncProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(CreateScheduleFrag fragment) {
        // ReceiverPresenter_Factory gets both the schedule repository and schedule sync as
        // members. These two providers themselves share scheduleRepositoryProvider.
        CreateScheduleFrag_MembersInjector.create(ReceiverPresenter_Factory.create(
                ReceiverPresenter_MembersInjector.create(scheduleRepositoryProvider, scheduleSyncProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ScheduleConfirmDetailFrag fragment) {
        // ReceiverStatusPresenterFactory is paired with UserRepositoryMembersInjector, which
        // injects the schedule repository.
        ScheduleConfirmDetailFragMembersInjector.create(ReceiverStatusPresenterFactory.create(
                UserRepositoryMembersInjector.create(scheduleRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ScheduleUndisposedFrag fragment) {
        // Besides AppFrag, this is the only factory here without the API provider:
        // ReminderListPresenterFactory takes schedule sync alone.
        ScheduleUndisposedFragMembersInjector.create(ReminderListPresenterFactory.create(
                MembersInjectors.noOp(), scheduleSyncProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ShowSearchMsgFrag fragment) {
        // ChatPresenter_Factory, with the schedule and group repositories as members plus the API
        // and data source.
        ShowSearchMsgFrag_MembersInjector.create(ChatPresenter_Factory.create(
                ChatPresenter_MembersInjector.create(scheduleRepositoryProvider, groupRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(SearchMsgFrag fragment) {
        // The fragment receives what MessageRepositoryFactory builds, with the schedule repository
        // member-injected through MessageRepositoryMembersInjector.
        SearchMsgFragMembersInjector.create(MessageRepositoryFactory.create(
                MessageRepositoryMembersInjector.create(scheduleRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ContactsFrag fragment) {
        // NoticePresenter_Factory with the API provider only.
        ContactsFrag_MembersInjector.create(NoticePresenter_Factory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(RecentContactFrag fragment) {
        // ContactGroupPresenterFactory takes the API and data source, with no members.
        RecentContactFragMembersInjector.create(ContactGroupPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ContactDetailsFrag fragment) {
        // PresenterFactory takes the API and data source, with no members.
        ContactDetailsFrag_MembersInjector.create(PresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(CompanyListFrag fragment) {
        // Only corp sync is member-injected into the SelectUnitPresenter_Factory product, on top
        // of the API and data source.
        CompanyListFrag_MembersInjector.create(SelectUnitPresenter_Factory.create(
                SelectUnitPresenter_MembersInjector.create(corpSyncServiceProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(FavDisGroupFrag fragment) {
        // ConversationListPresenterFactory takes the schedule and group repositories as injected
        // members, and the API and data source as factory inputs.
        FavDisGroupFrag_MembersInjector.create(ConversationListPresenterFactory.create(
                ConversationListPresenterMembersInjector.create(scheduleRepositoryProvider, groupRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(AddDisGroupFrag fragment) {
        // PasswordChangerFactory supplies this fragment's presenter, with only the schedule
        // repository injected as a member.
        AddDisGroupFrag_MembersInjector.create(PasswordChangerFactory.create(
                PasswordChangerMembersInjector.create(scheduleRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(DisGroupDetailsFrag fragment) {
        // ChatSettingPresenterFactory takes the schedule and group repositories as members, plus
        // the API and data source.
        DisGroupDetailsFrag_MembersInjector.create(ChatSettingPresenterFactory.create(
                ChatSettingPresenterMembersInjector.create(scheduleRepositoryProvider, groupRepositoryProvider),
                httpApiProvider, dataSourceProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(FileManagerFrag fragment) {
        // HttpPresenterFactory with the API provider only.
        FileManagerFrag_MembersInjector.create(HttpPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(ChooseFileFrag fragment) {
        // The fragments from here through CheckFileFrag each get file transfer member-injected and
        // the API as their factory input.
        ChooseFileFrag_MembersInjector.create(ForwardFilePresenterFactory.create(
                ForwardFilePresenterMembersInjector.create(fileTransferManagerProvider), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(CheckedFileFrag fragment) {
        // ShareFilePresenterFactory, with file transfer as its only member.
        CheckedFileFrag_MembersInjector.create(ShareFilePresenterFactory.create(
                ShareFilePresenterMembersInjector.create(fileTransferManagerProvider), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(CheckFileFrag fragment) {
        // FileDownloadPresenterFactory, with file transfer as its only member.
        CheckFileFrag_MembersInjector.create(FileDownloadPresenterFactory.create(
                FileDownloadPresenterMembersInjector.create(fileTransferManagerProvider), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(MusicFileFrag fragment) {
        // From here through PhotoFileFrag, each factory takes only the API provider and a no-op
        // injector.
        MusicFileFrag_MembersInjector.create(FileListPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(VideoFileFrag fragment) {
        // VideoThumbnailPresenterFactory, built from the API provider alone.
        VideoFileFrag_MembersInjector.create(VideoThumbnailPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(TextFileFrag fragment) {
        // FilePresenter_Factory, built from the API provider alone.
        TextFileFrag_MembersInjector.create(FilePresenter_Factory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(PhotoFileFrag fragment) {
        // AlbumPresenterFactory, built from the API provider alone.
        PhotoFileFragMembersInjector.create(AlbumPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider))
                .injectMembers(fragment);
    }

    @Override
    public void inject(OtherFileFrag fragment) {
        // Like PhotoAlbumFrag, this skips a fragment-specific injector. It passes the
        // DirectoryPresenterFactory result to BaseFragment_MembersInjector.injectPresenter.
        BaseFragment_MembersInjector.injectPresenter(fragment, DirectoryPresenterFactory.create(
                MembersInjectors.noOp(), httpApiProvider));
    }

    /**
     * Collects the two inputs. Each setter returns this so calls can chain, and the setters may be
     * called in any order before build.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both inputs are mandatory. For example, builder().appComponent(c).build() throws
         * IllegalStateException naming the canonical class name of ActivityModule, before any
         * provider is created.
         */
        public FragmentInjector build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AppComponentBuilder(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            // Preconditions.checkNotNull throws NullPointerException on a null argument. The null
            // checks in build therefore only catch a setter that was never called.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            // The same rule holds here: a null AppComponent fails at this call, not later in
            // build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Calls getHttpApi() on every get() instead of keeping a copy. Whether callers share one
     * ApiClient therefore depends on AppComponent.
     */
    private static class HttpApiProvider implements Provider<ApiClient> {
        private final AppComponent appComponent;

        HttpApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiClient get() {
            // A null from AppComponent becomes a NullPointerException with this message, rather
            // than a null dependency reaching a presenter.
            return Preconditions.checkNotNull(appComponent.getHttpApi(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same adapter pattern for getDataSource(), with the same per-call lookup and null rule.
     */
    private static class DataSourceProvider implements Provider<ContactRepository> {
        private final AppComponent appComponent;

        DataSourceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ContactRepository get() {
            return Preconditions.checkNotNull(appComponent.getDataSource(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
