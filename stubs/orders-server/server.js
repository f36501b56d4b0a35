// Stand-in for the orders server behind https://orders.example: its REST API and its app pages,
// computed from the users, stores and pages of data.json. Sign-ups and edits change the users
// it holds while it runs. HTTPS on 127.0.0.1:443 with the self-signed certificate orders.p12.
const fs = require('fs');
const https = require('https');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const base = 'https://orders.example';

const escape = (text) => String(text).replace(/[&<>"']/g, (c) => '&#' + c.charCodeAt(0) + ';');
const page = (title, body) => '<html><head><meta charset="utf-8"><title>' + escape(title) + '</title></head>'
	+ '<body><h1>' + escape(title) + '</h1>' + body + '</body></html>';
const storeOf = (id) => data.stores.find((s) => s.Id === id);

// the user's data as Login answers it
function loginAnswer(user) {
	return {
		Error: '', UserId: user.UserId, Email: user.Email, BirthDate: user.BirthDate,
		MobilePhone: user.MobilePhone, Sex: user.Sex, FirstName: user.FirstName, LastName: user.LastName,
		StoreId: user.StoreId, StoreName: storeOf(user.StoreId).Name,
	};
}

const api = {
	Login(q) {
		const user = data.users.find((u) => u.Email === q.get('email') && u.Password === q.get('password'));
		return user ? loginAnswer(user) : { Error: 'Email o password non validi' };
	},
	SignUp(q) {
		if (data.users.some((u) => u.Email === q.get('email'))) return { Error: 'Email già registrata' };
		if (!storeOf(q.get('storeId'))) return { Error: 'Negozio non trovato' };
		data.users.push({
			UserId: String(Math.max(...data.users.map((u) => Number(u.UserId))) + 1),
			Email: q.get('email'), Password: q.get('password'), FirstName: q.get('firstName'),
			LastName: q.get('lastName'), BirthDate: q.get('birthDate'), MobilePhone: q.get('mobilePhone'),
			Sex: q.get('sex'), StoreId: q.get('storeId'),
		});
		return { Error: '' };
	},
	ModifyData(q) {
		const user = data.users.find((u) => u.Email === q.get('email'));
		if (!user || user.Password !== q.get('oldPassword')) return { Error: 'Utente o password non validi' };
		Object.assign(user, {
			Password: q.get('newPassword'), BirthDate: q.get('birthDate'), FirstName: q.get('firstName'),
			LastName: q.get('lastname'), MobilePhone: q.get('mobilePhone'), Sex: q.get('sex'),
		});
		return { Error: '' };
	},
	GetStoresList() {
		return { Stores: data.stores };
	},
	GetContentPages() {
		return {
			ItemsArray: data.pages.map((p) => ({
				Id: p.Id, Title: p.Title, Excerpt: p.Excerpt, PictureUrl: base + '/Images/' + p.Picture,
			})),
		};
	},
};

const app = {
	ContentPage(q) {
		const p = data.pages.find((x) => x.Id === q.get('id'));
		return p && page(p.Title, '<p>' + escape(p.Body) + '</p>');
	},
	Store(q) {
		const store = storeOf(q.get('vendorUserId'));
		const customer = data.users.find((u) => u.UserId === q.get('customerUserId'));
		return store && customer && page(store.Name, '<p>' + escape(store.Description) + '</p><p>Cliente: '
			+ escape(customer.FirstName + ' ' + customer.LastName) + '</p>');
	},
};

function handle(req, res, body) {
	const url = new URL(req.url, base);
	const [, kind, name] = url.pathname.split('/');
	const send = (status, type, body) => {
		res.writeHead(status, { 'Content-Type': type });
		res.end(body);
	};
	if (kind === 'RestApi' && api[name]) {
		// the API reads its parameters, passwords included, from the form in a POST's body
		send(200, 'application/json; charset=utf-8', JSON.stringify(api[name](new URLSearchParams(body))));
	} else if (kind === 'App' && app[name] && app[name](url.searchParams)) {
		send(200, 'text/html; charset=utf-8', app[name](url.searchParams));
	} else if (kind === 'Images' && data.pages.some((p) => p.Picture === name)) {
		send(200, 'image/png', fs.readFileSync(path.join(__dirname, name)));
	} else {
		send(404, 'text/plain', 'not found');
	}
}

https.createServer({ pfx: fs.readFileSync(path.join(__dirname, 'orders.p12')), passphrase: 'changeit' }, (req, res) => {
	let body = '';
	req.setEncoding('utf8');
	req.on('data', (chunk) => { body += chunk; });
	req.on('end', () => handle(req, res, body));
})
	.listen(443, '127.0.0.1', () => console.log('orders server on https://127.0.0.1:443'));
